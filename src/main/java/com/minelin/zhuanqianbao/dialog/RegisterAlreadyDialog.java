/*
 * Shows a dialog with close, retype and authorization buttons and passes every tap on them to the
 * listener given to the constructor. Nothing here dismisses the dialog, so closing it is up to
 * that listener.
 */
package com.minelin.zhuanqianbao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.minelin.zhuanqianbao.R;

public class RegisterAlreadyDialog extends Dialog implements View.OnClickListener {

    Context context;
    private RegisterAlreadyListener listener;

    public RegisterAlreadyDialog(Context context,RegisterAlreadyListener listener) {
        super(context, R.style.activity_dialog);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_register_already);
        // These three are the only views wired to onClick, so the listener only ever receives one
        // of them.
        findViewById(R.id.closeBtn).setOnClickListener(this);
        findViewById(R.id.retype).setOnClickListener(this);
        findViewById(R.id.authorization).setOnClickListener(this);
    }

    public interface RegisterAlreadyListener {
        public void onClick(View view);
    }

    @Override
    public void onClick(View v) {
        listener.onClick(v);
    }

}
