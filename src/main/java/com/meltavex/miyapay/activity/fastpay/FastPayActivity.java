/*
 * Runs a numeric keypad screen that builds a payment amount and hands it to FastPayResultActivity.
 * intiView binds every key to onClick, and the money TextView holds the real state. Each click
 * rereads that display into moneyStr, edits it for the key pressed, then rewrites the display only
 * if SystemUtil.checkMoney accepts the result and its value is under 1000000. Backspace writes the
 * display itself and returns early. The settle key parses the amount, opens the result screen with
 * a "money" double extra and finishes.
 */
package com.meltavex.miyapay.activity.fastpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.meltavex.miyapay.R;
import com.meltavex.miyapay.utils.SystemUtil;

public class FastPayActivity extends Activity implements View.OnClickListener {

    private ImageButton btn_back;
    private TextView txt_title;
    private TextView txt_money;
    private TextView txt_zero;
    private TextView txt_decimal;
    private ImageButton btn_del;

    private TextView txt_one;
    private TextView txt_two;
    private TextView txt_three;

    private TextView txt_four;
    private TextView txt_five;
    private TextView txt_six;

    private TextView txt_seven;
    private TextView txt_eight;
    private TextView txt_nine;

    private TextView txt_jiesuan;

    /**
     * Working copy of the amount; it is overwritten from txt_money at the start of every click, so
     * edits never carry over between clicks except through the display.
     */
    private String moneyStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.miya_fast_pay_atv);

        intiView();

    }

    /**
     * Binds the layout views and routes every key, the back button and the settle key to onClick;
     * txt_money is display only and gets no listener.
     */
    private void intiView() {
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);

        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("快速收款");

        txt_money = (TextView) findViewById(R.id.txt_money);

        txt_decimal = (TextView) findViewById(R.id.txt_decimal);
        txt_decimal.setOnClickListener(this);

        txt_zero = (TextView) findViewById(R.id.txt_zero);
        txt_zero.setOnClickListener(this);

        btn_del = (ImageButton) findViewById(R.id.btn_del);
        btn_del.setOnClickListener(this);

        txt_one = (TextView) findViewById(R.id.txt_one);
        txt_one.setOnClickListener(this);

        txt_two = (TextView) findViewById(R.id.txt_two);
        txt_two.setOnClickListener(this);

        txt_three = (TextView) findViewById(R.id.txt_three);
        txt_three.setOnClickListener(this);

        txt_four = (TextView) findViewById(R.id.txt_four);
        txt_four.setOnClickListener(this);

        txt_five = (TextView) findViewById(R.id.txt_five);
        txt_five.setOnClickListener(this);

        txt_six = (TextView) findViewById(R.id.txt_six);
        txt_six.setOnClickListener(this);

        txt_seven = (TextView) findViewById(R.id.txt_seven);
        txt_seven.setOnClickListener(this);

        txt_eight = (TextView) findViewById(R.id.txt_eight);
        txt_eight.setOnClickListener(this);

        txt_nine = (TextView) findViewById(R.id.txt_nine);
        txt_nine.setOnClickListener(this);

        txt_jiesuan = (TextView) findViewById(R.id.txt_jiesuan);
        txt_jiesuan.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The display is the source of truth, so a rejected edit from the previous click leaves no
        // trace here.
        this.moneyStr = this.txt_money.getText().toString().trim();

        int id = v.getId();
        // finish() does not return, so the shared validation block at the end still runs with the
        // unchanged amount.
        if (id == R.id.btn_back) {// 返回
            finish();
        }
        else if (id == R.id.txt_decimal) {// 点
            // A point is only appended to a non-empty amount that has none yet, e.g. "12" becomes
            // "12." while "12.5" stays as it is.
            if ((this.moneyStr != null) && (this.moneyStr.length() > 0)) {
                if (!this.moneyStr.contains(".")) {// 是否有点
                    this.moneyStr = this.moneyStr + ".";
                }
            }
        }
        else if (id == R.id.txt_zero) {// 0
            try {
                // Appending a zero and collapsing pure-zero results keeps leading zeros out: "0"
                // becomes "00", parses to 0 and is reset to "0".
                this.moneyStr = this.moneyStr + "0";
                // "0.0" is exempt so the user can keep typing small decimals such as "0.05"
                // without the reset wiping the point.
                if ((this.moneyStr == null) || !(this.moneyStr.equals("0.0"))) {

                    double money = Double.parseDouble(this.moneyStr);
                    if (money == 0) {
                        this.moneyStr = "0";
                    }
                }
            }
            catch (NumberFormatException e1) {
                e1.printStackTrace();
            }
        }
        else if (id == R.id.btn_del) {// 退格
            try {
                // On an empty amount substring(0, -1) throws, and the catch shows "0" instead.
                this.moneyStr = this.moneyStr.substring(0, this.moneyStr.length() - 1);
                this.txt_money.setText(this.moneyStr);
            }
            catch (Exception e) {

                this.txt_money.setText("0");
            }
            // Deleting the last character, e.g. "5" to "", would leave an empty display, so it is
            // reset to "0".
            String _moneyStr = this.txt_money.getText().toString().trim();
            if ((_moneyStr == null) || (_moneyStr.length() == 0)) {
                this.txt_money.setText("0");
            }

            // Returns before the shared checkMoney block, so deletions are shown without range or
            // format validation.
            return;
        }
        else if (id == R.id.txt_one) {// 1

            // A lone "0" is replaced rather than extended: "0" plus 1 gives "1", while "10" plus 1
            // gives "101"; the same rule repeats for digits 2 to 9.
            if (this.moneyStr.equals("0")) {
                this.moneyStr = "1";
            }
            else {
                this.moneyStr = this.moneyStr + "1";
            }
        }
        else if (id == R.id.txt_two) {// 2

            if (this.moneyStr.equals("0")) {
                this.moneyStr = "2";
            }
            else {
                this.moneyStr = this.moneyStr + "2";
            }
        }
        else if (id == R.id.txt_three) {// 3

            if (this.moneyStr.equals("0")) {
                this.moneyStr = "3";
            }
            else {
                this.moneyStr = this.moneyStr + "3";
            }
        }
        else if (id == R.id.txt_four) {// 4

            if (this.moneyStr.equals("0")) {
                this.moneyStr = "4";
            }
            else {
                this.moneyStr = this.moneyStr + "4";
            }
        }
        else if (id == R.id.txt_five) {// 5

            if (this.moneyStr.equals("0")) {
                this.moneyStr = "5";
            }
            else {
                this.moneyStr = this.moneyStr + "5";
            }
        }
        else if (id == R.id.txt_six) {// 6

            if (this.moneyStr.equals("0")) {
                this.moneyStr = "6";
            }
            else {
                this.moneyStr = this.moneyStr + "6";
            }
        }
        else if (id == R.id.txt_seven) {// 7

            if (this.moneyStr.equals("0")) {
                this.moneyStr = "7";
            }
            else {
                this.moneyStr = this.moneyStr + "7";
            }
        }
        else if (id == R.id.txt_eight) {// 8

            if (this.moneyStr.equals("0")) {
                this.moneyStr = "8";
            }
            else {
                this.moneyStr = this.moneyStr + "8";
            }
        }
        else if (id == R.id.txt_nine) {// 9

            if (this.moneyStr.equals("0")) {
                this.moneyStr = "9";
            }
            else {
                this.moneyStr = this.moneyStr + "9";
            }
        }
        else if (id == R.id.txt_jiesuan) {// 结算
            try {
                // Settles only amounts strictly between 0 and 1000000; for "0" or out-of-range
                // values nothing happens and the screen stays open.
                double money = Double.parseDouble(this.moneyStr);
                if ((money > 0) && (money < 1000000)) {
                    Intent intent = new Intent(FastPayActivity.this, FastPayResultActivity.class);
                    intent.putExtra("money", money);
                    startActivity(intent);
                    // Closes the keypad so returning from the result screen does not land back on
                    // the entered amount.
                    finish();
                }
            }
            catch (NumberFormatException e1) {
                e1.printStackTrace();
            }
        }

        // Common commit step for every key except backspace: the new string is shown only if
        // checkMoney accepts it and it stays under 1000000. For example, "999999" plus 9 parses to
        // 9999999, so the display keeps "999999" and the key is effectively ignored. Any exception
        // here, such as a parse failure, resets the display to "0".
        try {
            if (SystemUtil.checkMoney(this, this.moneyStr)) {
                double money = Double.parseDouble(this.moneyStr);
                if (money < 1000000) {
                    this.txt_money.setText(this.moneyStr);
                }
            }

        }
        catch (Exception e) {
            e.printStackTrace();
            this.txt_money.setText("0");

        }

    }

}
