/*
 * Shows a list of shops in a dialog, built from the list given to the constructor, and records
 * which row was tapped. onCreate binds that list to a RegisterShopAdapter and marks the position
 * held in selectedPos. A tap on a row stores its position, writes that shop's name into the
 * hosting RegisterTwoActivity's belongShop view and dismisses the dialog. A tap on the outer
 * layout only dismisses. setSelectedPos has to be called before the dialog is first created for
 * the adapter to receive the value.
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
import com.minelin.zhuanqianbao.adapter.RegisterShopAdapter;
import com.minelin.zhuanqianbao.network.ShopList;
import com.minelin.zhuanqianbao.ui.RegisterTwoActivity;

import java.util.ArrayList;

public class RegisterShopDialog extends Dialog implements View.OnClickListener {
    Context context;
    private RegisterListener listener;
    private LinearLayout layout;
    private ListView listView;
    private RegisterShopAdapter shopAdapter;
    private int selectedPos;
    private ArrayList<ShopList> list;

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public RegisterShopDialog(Context context, ArrayList<ShopList> list, RegisterListener listener) {
        super(context, R.style.Mydialog);
        this.context = context;
        this.listener = listener;
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_register);

        layout = (LinearLayout) findViewById(R.id.layout);
        listView = (ListView) findViewById(R.id.listView);

        shopAdapter = new RegisterShopAdapter(getContext());
        shopAdapter.setList(list);
        listView.setAdapter(shopAdapter);
        // The adapter receives selectedPos as it stands when onCreate runs; if it was never set,
        // the int field is 0 and position 0 is passed.
        shopAdapter.setSelectedPos(selectedPos);


        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelectedPos(position);
                ((RegisterTwoActivity)context).belongShop.setText(list.get(position).getShopName());
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Forwards the clicked view unchanged to the listener given in the constructor, so that
        // listener must be non-null.
        listener.onClick(v);
    }

    public interface RegisterListener {
        void onClick(View v);
    }
}
