/*
 * Presents share targets in a dialog and hands every tap to one ShareDialogListener. onCreate
 * looks up nine views, the seven targets plus the cancel button and the outer layout, and
 * registers the dialog itself as the click handler of each. onClick passes the clicked view on
 * unchanged, so the listener tells the targets apart by the view's id. Nothing in this class calls
 * dismiss, so closing the dialog is left to the listener.
 */
package com.minelin.zhuanqianbao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.minelin.zhuanqianbao.R;

public class ShareDialog extends Dialog implements View.OnClickListener{
    Context context;
    private ShareDialogListener listener;
    private LinearLayout weChatFriend;
    private LinearLayout weChatCircle;
    private LinearLayout QQ;
    private LinearLayout Qzone;
    private LinearLayout sina;
    private LinearLayout email;
    private LinearLayout copy;
    private Button cancle;
    private LinearLayout layout;

    public ShareDialog(Context context, ShareDialogListener listener) {
        super(context, R.style.Mydialog);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        weChatFriend = (LinearLayout) findViewById(R.id.weChatFriend);
        weChatCircle = (LinearLayout) findViewById(R.id.weChatCircle);
        QQ = (LinearLayout) findViewById(R.id.QQ);
        Qzone = (LinearLayout) findViewById(R.id.Qzone);
        sina = (LinearLayout) findViewById(R.id.sina);
        email = (LinearLayout) findViewById(R.id.email);
        copy = (LinearLayout) findViewById(R.id.copy);
        cancle = (Button) findViewById(R.id.cancle);
        layout = (LinearLayout) findViewById(R.id.layout);

        weChatFriend.setOnClickListener(this);
        weChatCircle.setOnClickListener(this);
        QQ.setOnClickListener(this);
        Qzone.setOnClickListener(this);
        sina.setOnClickListener(this);
        email.setOnClickListener(this);
        copy.setOnClickListener(this);
        cancle.setOnClickListener(this);
        // The outer layout is routed like the targets, so a tap outside the options reaches the
        // listener instead of closing the dialog.
        layout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The listener is called without a null check, so the constructor must receive one.
        listener.onClick(v);
    }

    public interface ShareDialogListener{
        void onClick(View v);
    }
}
