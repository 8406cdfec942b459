/*
 * Static cache of the logged-in user's and merchant's details, kept as strings in one private
 * SharedPreferences file. load must run first: it opens the file and stores the preferences object
 * and a single shared editor in static fields that every getter and setter goes through. Each
 * getter returns the stored string, or an empty string when the key was never written. Each setter
 * puts one value and commits it at once, so values survive a process restart. All members are
 * static.
 */
package com.minelin.zhuanqianbao.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class MyPreferences {
    private static final String TAG = "MyPreferences";
    /**
     * Null until load succeeds; every getter dereferences it, so calling one before load throws a
     * NullPointerException.
     */
    public static SharedPreferences mPreferences;
    /**
     * One editor reused by every setter; because each setter commits straight after its put, no
     * change is left pending between calls.
     */
    public static SharedPreferences.Editor mEditor;

    /**
     * Name of the backing file; changing it makes every stored value read back as an empty string.
     */
    private static final String FILE_NAME = "my_preferences_cache";

    /**
     * These constants are the keys written into the file; renaming one hides whatever was saved
     * under the old name.
     */
    private static final String ACCESS_TOKEN = "ACCESS_TOKEN";
    private static final String USER_ID = "USER_ID";//用户ID
    private static final String SPECIFICATIONS_URL = "SPECIFICATIONS_URL";//规格连接
    private static final String SERVICE_PHONE = "SERVICE_PHONE";//服务电话
    private static final String PHONE = "PHONE";//商户联系方式（商户电话）
    private static final String MERCHANT_ID = "MERCHANT_ID";//商户ID
    private static final String MERCHANT_NAME = "MERCHANT_NAME";//商户名称
    private static final String MERCHANT_DESC = "MERCHANT_DESC";//商户描述
    private static final String MERCHANT_PHONE = "MERCHANT_PHONE";//商户联系方式
    private static final String MERCHANT_ADDR = "MERCHANT_ADDR";//商户地址
    private static final String MERCHANT_START_TIME = "MERCHANT_START_TIME";//商户付款开始时
    private static final String MERCHANT_END_TIME = "MERCHANT_END_TIME";//商户付款结束时
    private static final String MERCHANT_LOGO = "MERCHANT_LOGO";//商户LOGO
    private static final String USER_ROLE = "USER_ROLE";
    private static final String AVATAR = "AVATAR";
    private static final String BRAND_ID = "BRAND_ID";
    private static final String BRAND_NAME = "BRAND_NAME";
    private static final String LOGIN_TYPE = "LOGIN_TYPE";
    private static final String ID = "ID";
    private static final String NICK_NAME = "NICK_NAME";
    private static final String SHOP_NAME = "SHOP_NAME";
    private static final String SHOP_ID = "SHOP_ID";
    private static final String SALE_NO = "SALE_NO";
    private static final String ACCOUNT = "ACCOUNT";
    private static final String SEX = "SEX";
    private static final String INTEGRAL = "INTEGRAL";
    private static final String BALANCE = "BALANCE";
    private static final String BIRTHDAY = "BIRTHDAY";
    private static final String LAST_LOGIN_TIME = "LAST_LOGIN_TIME";
    private static final String PMN_CODE = "PMN_CODE";//二维码字段

    private static final String ALL_INTEGRAL = "ALL_INTEGRAL";//全球积分
    private static final String ALL_BALANCE = "ALL_BALANCE";//全球余额
    private static final String SPREAD_QRCODE = "SPREAD_QRCODE";//推广二维码
    private static final String CASHIER_NO = "CASHIER_NO";//收银号
    private static final String POWER = "POWER";//权限
    private static final String STATE = "STATE";//是否维护中，1是不能付款
    private static final String PMN_CODE_SKEEPER = "PMN_CODE_SKEEPER";//付款码






    /**
     * Returns an empty string when no payment code has been saved, so callers cannot tell an empty
     * saved value from none.
     */
    public static String getPmnCodeSkeeper() {
        return mPreferences.getString(PMN_CODE_SKEEPER, "");
    }
    public static void setPmnCodeSkeeper(String pmn_code_skeeper) {
        // commit writes to disk synchronously, so the calling thread waits until the file is
        // written.
        mEditor.putString(PMN_CODE_SKEEPER, pmn_code_skeeper);
        mEditor.commit();
    }


    public static String getState() {
        // Stored as text, so a maintenance check must compare strings; before any state is saved
        // this returns an empty string.
        return mPreferences.getString(STATE, "");
    }
    public static void setState(String state) {
        mEditor.putString(STATE, state);
        mEditor.commit();
    }

    /**
     * Permission is kept as a plain string; nothing here parses or checks it.
     */
    public static String getPower() {
        return mPreferences.getString(POWER, "");
    }
    public static void setPower(String power) {
        mEditor.putString(POWER, power);
        mEditor.commit();
    }
    public static String getCashierNo() {
        return mPreferences.getString(CASHIER_NO, "");
    }
    public static void setCashierNo(String casher_no) {
        mEditor.putString(CASHIER_NO, casher_no);
        mEditor.commit();
    }
    /**
     * Holds whatever string the caller passes in for the spread QR code; this class does not fetch
     * or decode it.
     */
    public static String getSpreadQrcode() {
        return mPreferences.getString(SPREAD_QRCODE, "");
    }
    public static void setSpreadQrcode(String image) {
        mEditor.putString(SPREAD_QRCODE, image);
        mEditor.commit();
    }
    /**
     * Global balance and global integral use their own keys, separate from BALANCE and INTEGRAL,
     * so each pair is read and written independently.
     */
    public static String getAllBalance() {
        return mPreferences.getString(ALL_BALANCE, "");
    }
    public static void setAllBalance(String balance) {
        mEditor.putString(ALL_BALANCE, balance);
        mEditor.commit();
    }

    public static String getAllIntegral() {
        return mPreferences.getString(ALL_INTEGRAL, "");
    }
    public static void setAllIntegral(String integral) {
        mEditor.putString(ALL_INTEGRAL, integral);
        mEditor.commit();
    }

    public static String getPmnCode() {
        return mPreferences.getString(PMN_CODE, "");
    }

    public static void setPmnCode(String pmn_code) {
        mEditor.putString(PMN_CODE, pmn_code);
        mEditor.commit();
    }

    public static String getLastLoginTime() {
        return mPreferences.getString(LAST_LOGIN_TIME, "");
    }

    public static void setLastLoginTime(String last_login_time) {
        mEditor.putString(LAST_LOGIN_TIME, last_login_time);
        mEditor.commit();
    }

    public static String getBirthday() {
        return mPreferences.getString(BIRTHDAY, "");
    }

    public static void setBirthday(String birthday) {
        mEditor.putString(BIRTHDAY, birthday);
        mEditor.commit();
    }

    /**
     * Amounts are stored exactly as given, with no parsing or rounding, so an empty result means
     * never set rather than zero.
     */
    public static String getBalance() {
        return mPreferences.getString(BALANCE, "");
    }

    public static void setBalance(String balance) {
        mEditor.putString(BALANCE, balance);
        mEditor.commit();
    }

    /**
     * Like the balance, the integral is text; callers must parse it before doing arithmetic.
     */
    public static String getIntegral() {
        return mPreferences.getString(INTEGRAL, "");
    }

    public static void setIntegral(String integral) {
        mEditor.putString(INTEGRAL, integral);
        mEditor.commit();
    }

    public static String getSex() {
        return mPreferences.getString(SEX, "");
    }

    public static void setSex(String sex) {
        mEditor.putString(SEX, sex);
        mEditor.commit();
    }

    public static String getAccount() {
        return mPreferences.getString(ACCOUNT, "");
    }

    public static void setAccount(String account) {
        mEditor.putString(ACCOUNT, account);
        mEditor.commit();
    }

    public static String getSaleNo() {
        return mPreferences.getString(SALE_NO, "");
    }

    public static void setSaleNo(String sale_no) {
        mEditor.putString(SALE_NO, sale_no);
        mEditor.commit();
    }

    /**
     * Shop id and shop name are separate keys; updating one leaves the other as it was.
     */
    public static String getShopId() {
        return mPreferences.getString(SHOP_ID, "");
    }

    public static void setShopId(String shop_id) {
        mEditor.putString(SHOP_ID, shop_id);
        mEditor.commit();
    }

    public static String getShopName() {
        return mPreferences.getString(SHOP_NAME, "");
    }

    public static void setShopName(String shop_name) {
        mEditor.putString(SHOP_NAME, shop_name);
        mEditor.commit();
    }

    public static String getNickName() {
        return mPreferences.getString(NICK_NAME, "");
    }

    public static void setNickName(String nick_name) {
        mEditor.putString(NICK_NAME, nick_name);
        mEditor.commit();
    }

    /**
     * ID and USER_ID are distinct keys, so getId and getUserId read different entries and can
     * return different values.
     */
    public static String getId() {
        return mPreferences.getString(ID, "");
    }

    public static void setId(String id) {
        mEditor.putString(ID, id);
        mEditor.commit();
    }

    /**
     * Login type is returned as stored, with no mapping to named values here.
     */
    public static String getLoginType() {
        return mPreferences.getString(LOGIN_TYPE, "");
    }

    public static void setLoginType(String login_type) {
        mEditor.putString(LOGIN_TYPE, login_type);
        mEditor.commit();
    }

    public static String getBrandName() {
        return mPreferences.getString(BRAND_NAME, "");
    }

    public static void setBrandName(String brandName) {
        mEditor.putString(BRAND_NAME, brandName);
        mEditor.commit();
    }

    /**
     * Brand id and name, like the shop pair, are written by separate calls, each with its own
     * commit.
     */
    public static String getBrandId() {
        return mPreferences.getString(BRAND_ID, "");
    }

    public static void setBrandId(String brandId) {
        mEditor.putString(BRAND_ID, brandId);
        mEditor.commit();
    }

    public static String getAvatar() {
        return mPreferences.getString(AVATAR, "");
    }

    public static void setAvatar(String avatar) {
        mEditor.putString(AVATAR, avatar);
        mEditor.commit();
    }

    /**
     * An unset role reads back as an empty string, not null.
     */
    public static String getUserRole() {
        return mPreferences.getString(USER_ROLE, "");
    }

    public static void setUserRole(String userRole) {
        mEditor.putString(USER_ROLE, userRole);
        mEditor.commit();
    }

    public static String getMerchantLogo() {
        return mPreferences.getString(MERCHANT_LOGO, "");
    }

    public static void setMerchantLogo(String merchant_logo) {
        mEditor.putString(MERCHANT_LOGO, merchant_logo);
        mEditor.commit();
    }

    /**
     * Start and end times are stored as independent strings; nothing here checks that the end
     * comes after the start.
     */
    public static String getMerchantEndTime() {
        return mPreferences.getString(MERCHANT_END_TIME, "");
    }

    public static void setMerchantEndTime(String merchant_end_time) {
        mEditor.putString(MERCHANT_END_TIME, merchant_end_time);
        mEditor.commit();
    }

    public static String getMerchantStartTime() {
        return mPreferences.getString(MERCHANT_START_TIME, "");
    }

    public static void setMerchantStartTime(String merchant_start_time) {
        mEditor.putString(MERCHANT_START_TIME, merchant_start_time);
        mEditor.commit();
    }

    public static String getMerchantAddr() {
        return mPreferences.getString(MERCHANT_ADDR, "");
    }

    public static void setMerchantAddr(String merchant_addr) {
        mEditor.putString(MERCHANT_ADDR, merchant_addr);
        mEditor.commit();
    }

    public static String getMerchantPhone() {
        return mPreferences.getString(MERCHANT_PHONE, "");
    }

    public static void setMerchantPhone(String merchant_phone) {
        mEditor.putString(MERCHANT_PHONE, merchant_phone);
        mEditor.commit();
    }

    public static String getMerchantDesc() {
        return mPreferences.getString(MERCHANT_DESC, "");
    }

    public static void setMerchantDesc(String merchant_desc) {
        mEditor.putString(MERCHANT_DESC, merchant_desc);
        mEditor.commit();
    }

    /**
     * The merchant fields are written one call at a time, each committing alone, so a reader
     * between calls can see a mix of old and new merchant values.
     */
    public static String getMerchantName() {
        return mPreferences.getString(MERCHANT_NAME, "");
    }

    public static void setMerchantName(String merchant_name) {
        mEditor.putString(MERCHANT_NAME, merchant_name);
        mEditor.commit();
    }

    public static String getMerchantId() {
        return mPreferences.getString(MERCHANT_ID, "");
    }

    public static void setMerchantId(String merchant_id) {
        mEditor.putString(MERCHANT_ID, merchant_id);
        mEditor.commit();
    }


    /**
     * PHONE and MERCHANT_PHONE are distinct keys; writing one leaves the other unchanged.
     */
    public static String getPhone() {
        return mPreferences.getString(PHONE, "");
    }

    public static void setPhone(String phone) {
        mEditor.putString(PHONE, phone);
        mEditor.commit();
    }

    public static String getServicePhone() {
        return mPreferences.getString(SERVICE_PHONE, "");
    }

    public static void setServicePhone(String service_phone) {
        mEditor.putString(SERVICE_PHONE, service_phone);
        mEditor.commit();
    }

    public static String getSpecificationsUrl() {
        return mPreferences.getString(SPECIFICATIONS_URL, "");
    }

    public static void setSpecificationsUrl(String specifications_url) {
        mEditor.putString(SPECIFICATIONS_URL, specifications_url);
        mEditor.commit();
    }


    public static String getUserId() {
        return mPreferences.getString(USER_ID, "");
    }

    public static void setUserId(String user_id) {
        mEditor.putString(USER_ID, user_id);
        mEditor.commit();
    }






    /**
     * Opens the same file on every call, so repeated calls just replace the static references. An
     * exception is only logged, which leaves both fields as they were, null if the first load
     * fails.
     */
    public static void load(Context ctx) {
        try {
            // MODE_PRIVATE limits the file to this app.
            mPreferences = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            // The editor is taken once here and shared by all setters instead of being created per
            // write.
            mEditor = mPreferences.edit();
        } catch (Exception e) {
            Log.e(TAG, " load :" + e);
        }
    }

    /**
     * An empty string means no token has been saved.
     */
    public static String getAccessToken() {
        return mPreferences.getString(ACCESS_TOKEN, "");
    }

    /**
     * Passing null removes the key, after which getAccessToken returns an empty string again.
     */
    public static void setAccessToken(String token) {
        mEditor.putString(ACCESS_TOKEN, token);
        mEditor.commit();
    }


}
