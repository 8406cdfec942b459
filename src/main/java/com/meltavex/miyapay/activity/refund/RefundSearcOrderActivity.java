/*
 * Looks up a past payment and refunds part or all of it through one of three payment back ends
 * chosen by radio button. The user picks a platform, which sets payMentplatFrom, and enters or
 * receives an order code. search then runs the PayMoney AsyncTask, and setResult fills the labels
 * and, on success, stores the order number and total fee in oldOrder and oldFee. reFundOrder
 * requires those stored values, checks the entered refund against the total and runs
 * RefundPayMoney, whose result setRefundResult shows. Both tasks read payMentplatFrom when they
 * run, so the platform must not change between search and refund.
 */
package com.meltavex.miyapay.activity.refund;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meltavex.miyapay.R;
import com.meltavex.miyapay.http.daoimpl.WeiXinPay;
import com.meltavex.miyapay.http.daoimpl.YiPay;
import com.meltavex.miyapay.http.daoimpl.ZhiFuBaoPay;
import com.meltavex.miyapay.payutils.Tlvbean;
import com.meltavex.miyapay.shop.database.MyDataBase;
import com.meltavex.miyapay.utils.SystemUtil;
import com.meltavex.miyapay.views.LoadMask;
import com.meltavex.miyapay.views.MessageBox;

public class RefundSearcOrderActivity extends Activity implements View.OnClickListener {

    private static String TAG = "ScanerDemo";

    public final static boolean CODE_RESULT_HANDLE_SYNC = true;
    public static final int FILECHOOSER_RESULTCODE = 1;
    private ImageButton btn_back;
    private TextView txt_title;
    private TextView btn_right;
    private RadioGroup rg_group;
    private TextView txt_state;
    private TextView txt_fee;
    private TextView txt_order;
    private TextView txt_trade_no;

    private EditText edt_code;
    private TextView btn_search;
    private TextView tv_scan;
    private String titleString = "";
    public static final String SCANNER_READ = "SCANNER_READ";

    private Vibrator mVibrator;// 调用自己类的方法getSytemService（）

    private String barcodeStr;

    /**
     * Set only by a successful search (RETCODE "00"); clean() does not reset them, so the refund
     * always targets the last successfully queried order.
     */
    private String oldOrder = "";
    /**
     * Total fee as returned by the back end, in cents, since setResult divides it by 100 to show
     * yuan.
     */
    private String oldFee = "";
    private LinearLayout lay_refund_fee;
    private EditText edt_refund_fee;
    private TextView btn_refund;
    private MyDataBase mDataBase = null;

    /**
     * "0" means no platform chosen and blocks search; "1", "3" and "5" select WeiXinPay,
     * ZhiFuBaoPay and YiPay in both tasks.
     */
    private String payMentplatFrom = "0";
    private LoadMask loadMask = null;

    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.miya_refund_order_atv);
        // Overlay shown by startSearchOrder and startRefundOrder and dismissed in each task's
        // onPostExecute.
        loadMask = new LoadMask(this);

        mDataBase = new MyDataBase(this);

        init();

    }

    public void init() {
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        titleString = "退款主页";
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);

        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText(titleString);

        // The right header button is a second trigger for search alongside btn_search.
        btn_right = (TextView) findViewById(R.id.btn_right);
        btn_right.setOnClickListener(this);
        btn_right.setText("");
        btn_right.setBackgroundResource(R.drawable.btn_confirm_src);
        btn_right.setOnClickListener(this);
        btn_right.setVisibility(View.VISIBLE);

        txt_state = (TextView) findViewById(R.id.txt_state);
        txt_fee = (TextView) findViewById(R.id.txt_fee);
        txt_order = (TextView) findViewById(R.id.txt_order);
        txt_trade_no = (TextView) findViewById(R.id.txt_trade_no);

        btn_search = (TextView) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);

        edt_code = (EditText) findViewById(R.id.edt_code);
        edt_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the order code wipes the shown result so labels never describe a
                // different code than the one typed.
                clean();

            }
        });

        tv_scan = (TextView) findViewById(R.id.tv_scan);
        tv_scan.setOnClickListener(this);

        rg_group = (RadioGroup) findViewById(R.id.rg_group);
        // Maps the checked radio button to the platform code used by search, PayMoney and
        // RefundPayMoney.
        rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.rb_weizhifu) {// 微支付
                    payMentplatFrom = "1";
                }
                else if (checkedId == R.id.rb_zhifubao) {//支付宝
                    payMentplatFrom = "3";

                }
                else if (checkedId == R.id.rb_yizhifu) {//翼支付
                    payMentplatFrom = "5";

                }
            }
        });

        this.lay_refund_fee = (LinearLayout) findViewById(R.id.lay_refund_fee);
        this.edt_refund_fee = (EditText) findViewById(R.id.edt_refund_fee);
        this.btn_refund = (TextView) findViewById(R.id.btn_refund);
        this.btn_refund.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Hides the soft keyboard before every action so toasts and results are not covered.
        SystemUtil.dismiKeyBorwd(this);
        int id = v.getId();
        if (id == R.id.btn_back) {
            this.finish();
        }
        else if (id == R.id.btn_search || id == R.id.btn_right) {
            clean();
            search();
        }
        else if (id == R.id.tv_scan || id == R.id.btn_refund) {
            clean();
            reFundOrder();
        }

    }

    /**
     * Requires a non-empty order code and a chosen platform before any network query is started.
     */
    private void search() {
        String code = edt_code.getText().toString().trim();
        if ((code != null) && !code.equals("")) {
            if ((payMentplatFrom != null) && !payMentplatFrom.equals("") && !payMentplatFrom.equals("0")) {
                startSearchOrder(code);
            }
            else {
                MessageBox.paintToast(this, "请选择支付方式");
            }

        }
        else {
            MessageBox.paintToast(this, "订单号不能为空");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        stopScaner();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 0 with result code 0 is handled: the "result" extra is put into the
        // code field, which also clears old results through the text watcher.
        if (data != null) {
            switch (requestCode) {
            case 0:
                switch (resultCode) {
                case 0:
                    Bundle b = data.getExtras();
                    String mResultCode = b.getString("result");
                    edt_code.setText(mResultCode);

                    break;

                default:
                    break;
                }
                break;
            }

        }
    }

    // 扫描枪
    private void stopScaner() {
    }

    // 开启异存取请求订单
    private void startSearchOrder(String payScan) {
        // Shows the loading overlay first; PayMoney's onPostExecute always stops it, whether or
        // not a result came back.
        loadMask.startLoad("正在查询,请稍等....");
        new PayMoney().execute(payScan);

    }

    // 线程查询
    private class PayMoney extends AsyncTask<String, Void, Tlvbean> {

        @Override
        protected Tlvbean doInBackground(String... params) {
            // Stays null when the platform code matches none of the branches or a back-end call
            // throws, and onPostExecute then shows the query-failed toast.
            Tlvbean tlvbean = null;
            try {

                if (payMentplatFrom.equals("3")) {//支付宝
                    tlvbean = zhiFuBaoPay(params[0]);

                }
                else if (payMentplatFrom.equals("1")) {//微支付
                    tlvbean = weiXiPay(params[0]);
                }
                else if (payMentplatFrom.equals("5")) {//翼支付
                    tlvbean = yiPay(params[0]);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return tlvbean;

        }

        @Override
        protected void onPostExecute(Tlvbean tlvbean) {
            super.onPostExecute(tlvbean);
            loadMask.stopLoad();
            if (tlvbean != null) {
                setResult(tlvbean);
            }
            else {
                MessageBox.paintToast(RefundSearcOrderActivity.this, "查询失败");
            }

        }
    }

    // 支付宝 请求订单
    private Tlvbean zhiFuBaoPay(String payScan) {
        ZhiFuBaoPay zhiFuBaoPay = new ZhiFuBaoPay();
        return zhiFuBaoPay.paySearch(payScan);
    }

    // 微支付 请求订单
    private Tlvbean weiXiPay(String payScan) {
        WeiXinPay weiXinPay = new WeiXinPay();
        return weiXinPay.paySearch(payScan);
    }

    // 翼支付 请求订单
    private Tlvbean yiPay(String payScan) {
        YiPay yiPay = new YiPay();
        return yiPay.paySearch(payScan);
    }

    // 清除数据
    private void clean() {
        txt_state.setText("订单状态：");
        txt_fee.setText("订单金额：");
        txt_order.setText("订单号：");
        txt_trade_no.setText("交易号：");

    }

    // 填充查询结果
    private void setResult(Tlvbean tlvbean) {
        // Only a "00" return code stores the order number and total fee for refunding; on failure
        // the previous stored values remain.
        if ((tlvbean.getRETCODE() != null) && tlvbean.getRETCODE().equals("00")) {// success
            oldOrder = tlvbean.getOUT_REQUEST_NO();
            oldFee = tlvbean.getTOTAL_FEE();
            MessageBox.paintToast(this, tlvbean.getF1());

        }
        else {
            MessageBox.paintToast(this, tlvbean.getF1());
        }
        txt_state.setText("订单状态：" + tlvbean.getF1());
        String feeStr = tlvbean.getTOTAL_FEE();
        txt_fee.setText("订单金额：");
        if (feeStr != null) {

            try {
                // The back end reports cents, so e.g. "1250" is shown as 12.5 yuan; an unparsable
                // fee leaves the bare label.
                double FeeDou = Double.parseDouble(feeStr) / 100;
                txt_fee.setText("订单金额：" + FeeDou + "元");
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
        txt_order.setText("订单号：" + tlvbean.getOUT_REQUEST_NO());
        txt_trade_no.setText("交易号：" + tlvbean.getTRADE_NO());

    }

    // 退款
    private void reFundOrder() {
        // Refuses to refund until a successful search has set both oldOrder and oldFee, then
        // requires a refund amount.
        if ((oldOrder != null) && !oldOrder.equals("")) {
            if ((oldFee != null) && !oldFee.equals("")) {
                String reFeeString = this.edt_refund_fee.getText().toString().trim();
                if ((reFeeString != null) && !reFeeString.equals("")) {
                    double oldReFeeDou = Double.parseDouble(oldFee);
                    // The refund is typed in yuan and scaled to cents to compare with oldFee: for
                    // oldFee "1000", entering "5.5" gives 550.0, which is allowed, while "10.01"
                    // gives 1001.0 and is rejected.
                    double reFeeDou = Double.parseDouble(reFeeString) * 100;// 退款金额
                    if (reFeeDou > oldReFeeDou) {
                        MessageBox.paintToast(this, "退款金额不能大于订单总金额");
                    }
                    else {
                        // The cents value is sent as a double's string form, so 550.0 becomes
                        // "550.0"; "001" is the fourth argument, which only the WeiXinPay refund
                        // uses.
                        startRefundOrder(oldOrder, oldFee, reFeeDou + "", "001");
                    }

                }
                else {
                    MessageBox.paintToast(this, "请输入退款金额");
                }

            }
            else {
                MessageBox.paintToast(this, "请先查询订单");
            }

        }
        else {
            MessageBox.paintToast(this, "请先查询订单");
        }
    }

    // 开启退款请求
    private void startRefundOrder(String payScan, String totleFee, String reFundFee, String edtNumber) {
        loadMask.startLoad("正在退款,请稍等....");
        // Parameter order for the task is order, refund fee, total fee, then the "001" value; each
        // platform method picks what it needs by index.
        new RefundPayMoney().execute(payScan, reFundFee, totleFee, edtNumber);
    }

    // 线程退款
    private class RefundPayMoney extends AsyncTask<String, Void, Tlvbean> {

        @Override
        protected Tlvbean doInBackground(String... params) {
            Tlvbean tlvbean = null;
            try {
                if (payMentplatFrom.equals("3")) {//支付宝
                    tlvbean = zhiFuBaoPayRefund(params[0], params[1]);

                }
                else if (payMentplatFrom.equals("1")) {//微支付
                    // WeiXinPay.payRefund takes the total before the refund amount, so indices 2
                    // and 1 are passed in that order.
                    tlvbean = weiXiPayRefund(params[0], params[2], params[1], params[3]);
                }
                else if (payMentplatFrom.equals("5")) {//翼支付
                    tlvbean = yiPayRefund(params[0], params[1]);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return tlvbean;

        }

        @Override
        protected void onPostExecute(Tlvbean tlvbean) {
            super.onPostExecute(tlvbean);
            loadMask.stopLoad();
            if (tlvbean != null) {
                setRefundResult(tlvbean);
            }
            else {
                MessageBox.paintToast(RefundSearcOrderActivity.this, "退款失败");
            }

        }
    }

    // 支付宝 退款
    private Tlvbean zhiFuBaoPayRefund(String payScan, String reFundFee) {
        ZhiFuBaoPay zhiFuBaoPay = new ZhiFuBaoPay();
        return zhiFuBaoPay.payRefund(payScan, reFundFee);
    }

    // 微支付 退款
    private Tlvbean weiXiPayRefund(String payScan, String totleFee, String reFundFee, String edtNumber) {
        WeiXinPay weiXinPay = new WeiXinPay();
        return weiXinPay.payRefund(payScan, totleFee, reFundFee, edtNumber);
    }

    // 翼支付退款
    private Tlvbean yiPayRefund(String payScan, String reFundFee) {
        YiPay yiPay = new YiPay();

        return yiPay.payRefund(payScan, reFundFee);

    }

    private void setRefundResult(Tlvbean tlvbean) {
        txt_state.setText("订单状态：" + tlvbean.getF1());
        String feeStr = tlvbean.getTOTAL_FEE();
        txt_fee.setText("订单金额：");
        if (feeStr != null) {

            try {
                double FeeDou = Double.parseDouble(feeStr) / 100;
                txt_fee.setText("订单金额：" + FeeDou + "元");
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
        txt_order.setText("订单号：" + tlvbean.getOUT_REQUEST_NO());
        txt_trade_no.setText("交易号：" + tlvbean.getTRADE_NO());

        // After a successful refund the button is greyed out and disabled, and nothing in this
        // class enables it again, so this screen can refund only once.
        if ("00".equals(tlvbean.getRETCODE())) {// success
            btn_refund.setBackgroundResource(R.drawable.btn_initiative_grey);
            btn_refund.setEnabled(false);
            btn_refund.setClickable(false);
            System.out.println("*******************beijingshezhi");
            MessageBox.paintToast(RefundSearcOrderActivity.this, "退款成功。。。。。。");
        }
        else {
            MessageBox.paintToast(RefundSearcOrderActivity.this, "退款失败");
        }

    }

}
