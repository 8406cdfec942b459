/*
 * Holds app-wide state for the whole process and sets up shared services when the process starts.
 * onCreate publishes the singleton, turns on StrictMode logging, builds the Volley request queue,
 * loads MyPreferences and seeds the common request header with the device id and the saved token.
 * It then configures sharing keys, push, xUtils and the user and setting managers. Activities
 * registered with addActivity are finished together by close or exit. Most accessors pass straight
 * through to MyPreferences, and a few setters also copy the value into a HeadItem singleton so
 * later requests carry it.
 */
package com.minelin.zhuanqianbao.base;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.toolbox.Volley;
import com.baidu.android.pushservice.PushManager;
import com.base.common.net.HeadItem;
import com.base.common.volleywrapper.VolleyWrapper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.meltavex.miyapay.database.SettingManager;
import com.meltavex.miyapay.manage.UserManager;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.utils.MyPreferences;
import com.umeng.socialize.PlatformConfig;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpVersion;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.xutils.x;

public class ManagerApplication extends Application {
	/**
	 * Assigned at the start of onCreate, so getInstance returns null if it is called before the
	 * Application has been created.
	 */
	private static ManagerApplication instance;
	/**
	 * Refers to the same object as instance, but typed as Context so code that only needs a
	 * context can use it.
	 */
	public static Context applicationContext;
	private static final float TARGET_HEAP_UTILIZATION = 0.75F;
	public static final boolean IS_DEBUG = true;
	public final String PREF_USERNAME = "username";
	/**
	 * Activities are added in call order and duplicates are not checked. close finishes them, and
	 * removeActivity drops the first equal entry.
	 */
	public List<Activity> activityList = new LinkedList<Activity>();
	// 支付注册时变量 start
	private String registerMerchantId = "";
	private String registerMerchantName;
	private String registerShopId = "";
	private String registerShopName;
	// 支付注册时变量 end
	public static ManagerApplication getInstance() {
		return instance;
	}

	public boolean newVersion = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any other setup so that code run later in this method can already reach
		// getInstance.
		instance = this;
		applicationContext = this;
		String strVer = Build.VERSION.RELEASE;
		Log.d("task", "strVer = " + strVer);
		// Reads up to three characters of the release string, e.g. "4.4.2" gives "4.4", so fv is
		// 4.4, and "10" gives 10. A release whose first three characters are not a number makes
		// Float.valueOf throw NumberFormatException.
		float fv = Float.valueOf(strVer.substring(0, Math.min(3, strVer.length())).trim());
		// With "2.3.6" the value is 2.3f, which is slightly below the double 2.3, so the
		// comparison is false and no policy is set.
		if(fv > 2.3){
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
			.detectDiskReads().detectDiskWrites().detectNetwork()
			.penaltyLog().build());
		}
		// Runs before anything else here, so the queue inside VolleyWrapper exists before any
		// image or network request is made.
		initVolleyQueue();
		Fresco.initialize(this);
		MyPreferences.load(this);
		TelephonyManager TelephonyMgr = (TelephonyManager)this.getSystemService(TELEPHONY_SERVICE);
		// getDeviceId needs the READ_PHONE_STATE permission, and its result becomes the header
		// model value below.
		String szImei = TelephonyMgr.getDeviceId();
		HeadItem.getInstance().setModel(szImei);
		// Restores the saved token into the header, so requests made after a restart are sent with
		// it.
		HeadItem.getInstance().setToken(getToken());
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		PlatformConfig.setSinaWeibo("YOUR_SINA_WEIBO_APP_KEY", "YOUR_SINA_WEIBO_APP_SECRET");
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

		// baidu push
		PushManager .startWork(getApplicationContext(),0,"YOUR_BAIDU_PUSH_API_KEY");
		// xUtils
		x.Ext.init(this);
		x.Ext.setDebug(false);

        //--------------------------------------------------------------
        UserManager.getInstance().initialize(getBaseContext());
        SettingManager.getInstance().initialize(getApplicationContext());
        //--------------------------------------------------------------
	}

   public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * Cancels every notification this app has posted, using the given context's
	 * NotificationManager, and then finishes all tracked activities.
	 */
	public void exit(Context cx) {
		NotificationManager mNonificationManager = (NotificationManager) cx.getSystemService(Context.NOTIFICATION_SERVICE);
		if(null != mNonificationManager) mNonificationManager.cancelAll();
		else Log.d("ManagerApplication", " mNonificationManager = null");

		close();
	}

	/**
	 * Skips null entries. It then replaces the list with a new empty one instead of clearing it,
	 * so any reference to the old list still holds the finished activities.
	 */
	public void close() {
		for (Activity activity : activityList) {
			if (null != activity) {
				activity.finish();
			}
		}
		activityList = new LinkedList<Activity>();
	}

	/**
	 * 从列表中移除第一个与之相等的Activity
	 */
	public void removeActivity(Activity activity) {
		// The break right after remove ends the loop before the iterator advances over the changed
		// list, which would otherwise throw ConcurrentModificationException.
		for (Activity ac : activityList) {
			if (ac.equals(activity)) {
				activityList.remove(ac);
				break;
			}
		}
	}

	/**
	 * Builds HttpClient parameters, a scheme registry and a thread-safe connection manager. The
	 * queue handed to VolleyWrapper is created by Volley.newRequestQueue from the application
	 * context.
	 */
	private void initVolleyQueue() {

		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
		HttpProtocolParams.setUseExpectContinue(params, true);
		params.setParameter("http.protocol.content-charset", "UTF-8");
		SchemeRegistry schReg = new SchemeRegistry();
		schReg.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		SSLSocketFactory factory = null;
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore
					.getDefaultType());
			// Loading with a null stream creates an empty key store of the default type.
			trustStore.load(null, null);
			factory = new SSLSocketFactoryEx(trustStore);
			// The browser-compatible verifier lets a wildcard certificate name match a host at any
			// subdomain depth.
			factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		} catch (KeyStoreException e2) {
			e2.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		}
		schReg
				.register(new Scheme("https",
						(factory == null ? SSLSocketFactory.getSocketFactory() : factory),
						443));
		// A thread-safe manager lets one client serve requests from several threads at once.
		ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
				params, schReg);

		DefaultHttpClient mHttpClient = new DefaultHttpClient(conMgr,params);
		VolleyWrapper.initQueue(Volley.newRequestQueue(getApplicationContext()));
	}



 	public void loadImage (String url, ImageView img, Activity activity) {
	}

	/**
	 * Records the URL for the view first. A null or empty URL only shows dummy_t. Otherwise
	 * dummy_t is shown at once and is also passed as the default and error image while Volley
	 * loads the URL.
	 */
	public void getImage(String url, ImageView img) {
		HeadItem.getInstance().setImageUrl(img, url);
		if (url == null || url.length() == 0) {
			img.setImageResource(R.drawable.dummy_t);
			return;
		}

		//---Volley---
		img.setImageResource(R.drawable.dummy_t);
		VolleyWrapper.getImage(url, null, img, R.drawable.dummy_t, R.drawable.dummy_t);
		//---Volley---
	}

	/**
	 * Routes both the layered and the plain socket creation through a TLS SSLContext, instead of
	 * through the factory built by the superclass from the trust store.
	 */
	static final class SSLSocketFactoryEx extends SSLSocketFactory {
		/**
		 * Field initializers run before the constructor body, so context already exists when init
		 * is called. getInstance may throw NoSuchAlgorithmException, which the constructor
		 * declares.
		 */
		SSLContext context = SSLContext.getInstance("TLS");
		public SSLSocketFactoryEx(KeyStore truststore)
				throws NoSuchAlgorithmException, KeyManagementException,
				KeyStoreException, UnrecoverableKeyException {
			super(truststore);
			// 使用系统默认的证书校验
			context.init(null, null, null);
		}
		@Override
		public Socket createSocket(Socket socket, String host, int port,
								   boolean autoClose) throws IOException, UnknownHostException {
			// Wraps an already connected socket, for example one opened through a proxy. autoClose
			// decides whether closing the TLS socket also closes the wrapped one.
			return context.getSocketFactory().createSocket(socket, host, port,
					autoClose);
		}
		@Override
		public Socket createSocket() throws IOException {
			return context.getSocketFactory().createSocket();
		}
	}


	// 获取支付注册返回的id和name start
	public String getRegisterMerchantId() {
		// Returns only what a setter stored during this process run, because these register fields
		// are never persisted.
		return registerMerchantId;
	}

	public void setRegisterMerchantId(String registerMerchantId) {
		this.registerMerchantId = registerMerchantId;
	}

	public String getRegisterMerchantName() {
		return registerMerchantName;
	}

	public void setRegisterMerchantName(String registerMerchantName) {
		this.registerMerchantName = registerMerchantName;
	}

	public String getRegisterShopId() {
		return registerShopId;
	}

	public void setRegisterShopId(String registerShopId) {
		this.registerShopId = registerShopId;
	}

	public String getRegisterShopName() {
		return registerShopName;
	}

	public void setRegisterShopName(String registerShopName) {
		this.registerShopName = registerShopName;
	}

	// 获取支付注册返回的id和name end

	public String getPmnCodeSkeeper() {
		// Like most accessors below, this reads from and writes to MyPreferences, so the value
		// outlives the process.
		return MyPreferences.getPmnCodeSkeeper();
	}

	public void setPmnCodeSkeeper(String pmnCodeSkeeper) {
		MyPreferences.setPmnCodeSkeeper(pmnCodeSkeeper);
	}
	//---------免打扰状态相关start----------------------------------

	public String getState() {
		return MyPreferences.getState();
	}

	/**
	 * 设置免打扰状态
	 */
	public void setState(String mState) {
		MyPreferences.setState(mState);
	}


	/**
	 * Returns the cashier flag stored by setPower, as a string.
	 */
	public String getPower() {
		return MyPreferences.getPower();
	}

	/**
	 * 设置是否收银员状态
	 */
	public void setPower(String mPower) {
		MyPreferences.setPower(mPower);
	}

	public String getCashierNo() {
		return MyPreferences.getCashierNo();
	}

	//---------免打扰状态相关end-------------------------------------

	public void setCashierNo(String cashierNo) {
		MyPreferences.setCashierNo(cashierNo);
	}

	//-----------------店小二二维码分享--------------------------------
	public String getSpreadQrcode() {
		return MyPreferences.getSpreadQrcode();
	}

	public void setSpreadQrcode(String spreadQrcode) {
		MyPreferences.setSpreadQrcode(spreadQrcode);
	}
	//-----------------店小二二维码分享--------------------------------

	//获取总积分
	public String getAllIntegral() {
		return MyPreferences.getAllIntegral();
	}
	public void setAllIntegral(String allintegral) {
		MyPreferences.setAllIntegral(allintegral);
	}
	//获取总余额
	public String getAllBalance() {
		return MyPreferences.getAllBalance();
	}
	public void setAllBalance(String allbalance) {
		MyPreferences.setAllBalance(allbalance);
	}

	public String getPmnCode() {
		return MyPreferences.getPmnCode();
	}
	/**
	 * Besides saving the code, this copies it into the HeadItem singleton referenced by its full
	 * package name, which is a different class from the HeadItem imported above.
	 */
	public void setPmnCode(String pmnCode) {
		MyPreferences.setPmnCode(pmnCode);
		com.meltavex.miyapay.utils.HeadItem.getInstance().setPmnCode(pmnCode);
	}

	public String getAvatar() {
		return MyPreferences.getAvatar();
	}
	public void setAvatar(String avatar) {
		MyPreferences.setAvatar(avatar);
	}

	//--------所属品牌id和名称---------
	public String getBrandId() {
		return MyPreferences.getBrandId();
	}
	public void setBrandId(String brandId) {
		MyPreferences.setBrandId(brandId);
	}

	public String getBrandName() {
		return MyPreferences.getBrandName();
	}

	public void setBrandName(String brandName) {
		MyPreferences.setBrandName(brandName);
	}

	//登录账号的类型
	public String getLoginType() {
		return MyPreferences.getLoginType();
	}

	public void setLoginType(String loginType) {
		MyPreferences.setLoginType(loginType);
	}

	public String getId() {
		return MyPreferences.getId();
	}

	public void setId(String id) {
		MyPreferences.setId(id);
	}

	public String getNickName() {
		return MyPreferences.getNickName();
	}

	public void setNickName(String nickName) {
		MyPreferences.setNickName(nickName);
	}
	//--------店铺名称和id---------
	public String getShopName() {
		return MyPreferences.getShopName();
	}

	public void setShopName(String shopName) {
		MyPreferences.setShopName(shopName);
	}

	public String getShopId() {
		return MyPreferences.getShopId();
	}

	/**
	 * Saves the shop id and mirrors it into the fully qualified HeadItem, as setPmnCode does.
	 */
	public void setShopId(String shopId) {
		MyPreferences.setShopId(shopId);
		com.meltavex.miyapay.utils.HeadItem.getInstance().setShopId(shopId);
	}

	public String getSaleNo() {
		return MyPreferences.getSaleNo();
	}

	public void setSaleNo(String saleNo) {
		MyPreferences.setSaleNo(saleNo);
	}

	public String getAccount() {
		return MyPreferences.getAccount();
	}

	/**
	 * Saves the account and mirrors it into the fully qualified HeadItem.
	 */
	public void setAccount(String account) {
		MyPreferences.setAccount(account);
		com.meltavex.miyapay.utils.HeadItem.getInstance().setAccount(account);
	}

	public String getSex() {
		return MyPreferences.getSex();
	}

	public void setSex(String sex) {
		MyPreferences.setSex(sex);
	}

	public String getIntegral() {
		return MyPreferences.getIntegral();
	}

	public void setIntegral(String integral) {
		MyPreferences.setIntegral(integral);
	}

	public String getBalance() {
		return MyPreferences.getBalance();
	}

	public void setBalance(String balance) {
		MyPreferences.setBalance(balance);
	}

	public String getBirthday() {
		return MyPreferences.getBirthday();
	}

	public void setBirthday(String birthday) {
		MyPreferences.setBirthday(birthday);
	}

	public String getLastLoginTime() {
		return MyPreferences.getLastLoginTime();
	}

	public void setLastLoginTime(String lastLoginTime) {
		MyPreferences.setLastLoginTime(lastLoginTime);
	}

	public String getToken() {
		return MyPreferences.getAccessToken();
	}

	/**
	 * Updates both the saved access token and the imported HeadItem, so requests sent after this
	 * call carry the new token.
	 */
	public void setToken(String token) {
		MyPreferences.setAccessToken(token);
		HeadItem.getInstance().setToken(token);
	}

	public String getServicePhone() {
		return MyPreferences.getServicePhone();
	}

	public void setServicePhone(String servicePhone) {
		MyPreferences.setServicePhone(servicePhone);
	}

	public String getSpecificationsUrl() {
		return MyPreferences.getSpecificationsUrl();
	}

	public void setSpecificationsUrl(String specificationsUrl) {
		MyPreferences.setSpecificationsUrl(specificationsUrl);
	}

	/**
	 * Reads the value written by setUserId.
	 */
	public String getUserId_2() {
		return MyPreferences.getUserId();
	}

	public void setUserId(String userId) {
		MyPreferences.setUserId(userId);
	}

	public String getPhone() {
		return MyPreferences.getPhone();
	}

	public void setPhone(String phone) {
		MyPreferences.setPhone(phone);
	}

	public String getMerchantId() {
		return MyPreferences.getMerchantId();
	}

	/**
	 * Saves the merchant id and mirrors it into the fully qualified HeadItem.
	 */
	public void setMerchantId(String merchantId) {
		MyPreferences.setMerchantId(merchantId);
		com.meltavex.miyapay.utils.HeadItem.getInstance().setMerchantId(merchantId);
	}

	public String getMerchantName() {
		return MyPreferences.getMerchantName();
	}
	public void setMerchantName(String merchantName) {
		MyPreferences.setMerchantName(merchantName);
	}

	public String getMerchantDesc() {
		return MyPreferences.getMerchantDesc();
	}

	public void setMerchantDesc(String merchantDesc) {
		MyPreferences.setMerchantDesc(merchantDesc);
	}

	public String getMerchantPhone() {
		return MyPreferences.getMerchantPhone();
	}

	public void setMerchantPhone(String merchantPhone) {
		MyPreferences.setMerchantPhone(merchantPhone);
	}

	public String getMerchantAddr() {
		return MyPreferences.getMerchantAddr();
	}

	public void setMerchantAddr(String merchantAddr) {
		MyPreferences.setMerchantAddr(merchantAddr);
	}

	public String getMerchantStarttime() {
		return MyPreferences.getMerchantStartTime();
	}

	public void setMerchantStarttime(String merchantStarttime) {
		MyPreferences.setMerchantStartTime(merchantStarttime);
	}

	public String getMerchantEndtime() {
		return MyPreferences.getMerchantEndTime();
	}

	public void setMerchantEndtime(String merchantEndtime) {
		MyPreferences.setMerchantEndTime(merchantEndtime);
	}

	public String getMerchantLogo() {
		return MyPreferences.getMerchantLogo();
	}

	public void setMerchantLogo(String merchantLogo) {
		MyPreferences.setMerchantLogo(merchantLogo);
	}

	public String getUserRole() {
		return MyPreferences.getUserRole();
	}

	/**
	 * Saves the role and mirrors it into the fully qualified HeadItem.
	 */
	public void setUserRole(String userRole) {
		MyPreferences.setUserRole(userRole);
		com.meltavex.miyapay.utils.HeadItem.getInstance().setUserRole(userRole);
	}

	/**
	 * Unlike the preference-backed values, this flag is held in memory only and resets to false
	 * whenever the process restarts.
	 */
	public boolean isNewVersion() {
		return newVersion;
	}

	public void setNewVersion(boolean newVersion) {
		this.newVersion = newVersion;
	}

}
