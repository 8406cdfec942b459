/*
 * Shows an authorization dialog whose four buttons all pass their clicks to the listener given to
 * the constructor, which decides what each does. The leader name in myLeader is set from outside
 * through myLeaderText. sendCode and getSaleNo check the input before calling the host activity.
 * The flag chooses that host: 0 means RegisterTwoActivity, any other value CuXiaoMainActivity.
 */
package com.minelin.zhuanqianbao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.ui.RegisterTwoActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.CuXiaoMainActivity;

public class AuthorizationDialog extends Dialog implements View.OnClickListener {

    Context context;
    private AuthorizationListener listener;
    private TextView myLeader;
    private EditText verification_Code;
    /**
     * The constructor always overwrites the -1 default. Only 0 selects RegisterTwoActivity; every
     * other value selects CuXiaoMainActivity.
     */
    private int flag=-1;
    public AuthorizationDialog(Context context,int flag,AuthorizationListener listener) {
        super(context, R.style.activity_dialog);
        this.context = context;
        this.listener = listener;
        this.flag=flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_register_authorization);
        // The views are found here, so myLeaderText, sendCode and getSaleNo depend on onCreate
        // having run, that is, on the dialog having been shown.
        myLeader= (TextView) findViewById(R.id.myLeader);
        verification_Code= (EditText) findViewById(R.id.verification_Code);
        findViewById(R.id.closeBtn).setOnClickListener(this);
        findViewById(R.id.sendCode).setOnClickListener(this);
        findViewById(R.id.getSaleNo).setOnClickListener(this);
        findViewById(R.id.chooseLeader).setOnClickListener(this);
    }

    public interface AuthorizationListener {
        public void onClick(View view);
    }

    @Override
    public void onClick(View v) {
        // Every click is passed on unchanged; the listener receives the tapped view and must tell
        // the buttons apart itself.
        listener.onClick(v);
    }

    public void myLeaderText(String t)
    {
        myLeader.setText(t);
    }

    public void sendCode()
    {
        // With empty leader text no code is requested; a toast instead asks the user to choose
        // their own supervisor.
        if(!myLeader.getText().toString().equals(""))
        {
            if(flag==0) {
                ((RegisterTwoActivity) context).sendMessage();
            }
            else{
                ((CuXiaoMainActivity) context).sendMessage();
            }
        }
        else
        {
            Toast.makeText(context,"请选择自己的主管",Toast.LENGTH_SHORT).show();
        }
    }


    public void getSaleNo()
    {
        // Only emptiness is checked. An empty field shows a toast asking for the authorization
        // code, while any other text, even spaces, goes to the host's getSaleNo as typed.
        if(verification_Code.getText().toString().length()==0)
        {
            Toast.makeText(context,"请输入授权码",Toast.LENGTH_SHORT).show();
        }
        else {
            if(flag==0) {
                ((RegisterTwoActivity) context).getSaleNo(verification_Code.getText().toString());
            }
            else
            {
                ((CuXiaoMainActivity) context).getSaleNo(verification_Code.getText().toString());
            }
        }
    }

}
