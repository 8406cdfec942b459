/*
 * Shows a dialog with a close row and four payment rows, and sends every tap on any of the five to
 * the listener given to the constructor. Nothing here dismisses the dialog, so closing it, even
 * for the close row, is up to that listener.
 */
package com.minelin.zhuanqianbao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.minelin.zhuanqianbao.R;

public class ChoosePayStylesDialog extends Dialog implements View.OnClickListener {

    Context context;
    private ChoosePayStylesListener listener;
    private RelativeLayout close,quickPay,zfbPay,weChatPay,unionPay;

    public ChoosePayStylesDialog(Context context,ChoosePayStylesListener listener) {
        super(context, R.style.activity_dialog);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_more);
        close= (RelativeLayout) findViewById(R.id.close);
        quickPay= (RelativeLayout) findViewById(R.id.quickPay);
        zfbPay= (RelativeLayout) findViewById(R.id.zfbPay);
        weChatPay= (RelativeLayout) findViewById(R.id.weChatPay);
        unionPay= (RelativeLayout) findViewById(R.id.unionPay);
        // All five rows share this dialog as their click listener, so onClick gets whichever row
        // was tapped and passes that view on unchanged.
        close.setOnClickListener(this);
        quickPay.setOnClickListener(this);
        zfbPay.setOnClickListener(this);
        weChatPay.setOnClickListener(this);
        unionPay.setOnClickListener(this);
    }

    public interface ChoosePayStylesListener {
        public void onClick(View view);
    }

    @Override
    public void onClick(View v) {
        listener.onClick(v);
    }

}
