/*
 * Lists the given merchants in a dialog. A tap writes that merchant's name into the host's
 * merchant view, empties its belongShop view and closes. There is no flag, so the context must be
 * a RegisterTwoActivity. The position stored through setSelectedPos before creation is handed to
 * the adapter once.
 */
package com.minelin.zhuanqianbao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.adapter.RegisterMerchantAdapter;
import com.minelin.zhuanqianbao.network.MerchantList;
import com.minelin.zhuanqianbao.ui.RegisterTwoActivity;

import java.util.ArrayList;

public class RegisterDialog extends Dialog implements View.OnClickListener {

    Context context;
    private RegisterMerchantAdapter merchantAdapter;
    private RegisterListener listener;
    private ArrayList<MerchantList> list;
    private LinearLayout layout;
    private ListView listView;
    private int selectedPos;
    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    public int getSelectedPos() {
        return selectedPos;
    }


    @Override
    public void onClick(View v) {
        listener.onClick(v);
    }

    public RegisterDialog(Context context, ArrayList<MerchantList> list,RegisterListener listener) {
        super(context, R.style.Mydialog);
        this.context = context;
        this.listener = listener;
        this.list=list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_register);
        layout= (LinearLayout) findViewById(R.id.layout);
        listView= (ListView) findViewById(R.id.listView);
        merchantAdapter=new RegisterMerchantAdapter(getContext(),list);
        listView.setAdapter(merchantAdapter);
        merchantAdapter.setSelectedPos(selectedPos);
        // Unlike the other list dialogs, a tap on the view with id layout does not close this one.
        // It goes through onClick to the listener, which must dismiss the dialog if that is
        // wanted.
        layout.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Kept for getSelectedPos. Then, for a tap on row 1 for example, list.get(1)'s
                // merchant name is written and belongShop is emptied, even if the same merchant
                // was chosen again.
                setSelectedPos(position);
                ((RegisterTwoActivity)context).merchant.setText(list.get(position).getMerchantName());
                ((RegisterTwoActivity)context).belongShop.setText("");
                dismiss();
            }
        });
    }

    public interface RegisterListener {
        public void onClick(View view);
    }

}
