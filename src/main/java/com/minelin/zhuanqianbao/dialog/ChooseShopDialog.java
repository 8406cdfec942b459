/*
 * Lists the given shops in a dialog and, on a tap, writes that shop's name into the host's shop
 * view and closes; tapping the view with id layout closes without a choice. There is no flag, so
 * the context must be an EmploreeActivity. The selected position stored before creation is handed
 * to the adapter once.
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
import com.minelin.zhuanqianbao.adapter.ChooseShopAdapter;
import com.minelin.zhuanqianbao.network.Shops;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.EmploreeActivity;

import java.util.ArrayList;

public class ChooseShopDialog extends Dialog implements View.OnClickListener {

    Context context;
    private ChooseShopAdapter shopAdapter;
    private ChooseShopListener listener;
    private ArrayList<Shops> list;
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

    public ChooseShopDialog(Context context, ArrayList<Shops> list,ChooseShopListener listener) {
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
        shopAdapter=new ChooseShopAdapter(getContext());
        shopAdapter.setList(list);
        listView.setAdapter(shopAdapter);
        // Applied after setList and setAdapter. A value set through setSelectedPos before the
        // dialog is first shown is what the adapter receives, otherwise 0.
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
                // The position indexes the same list the adapter was given, so tapping row n
                // writes list.get(n)'s shop name. It is also kept for getSelectedPos after the
                // dialog closes.
                setSelectedPos(position);
                ((EmploreeActivity)context).shop.setText(list.get(position).getShopName());
                dismiss();
            }
        });
    }

    public interface ChooseShopListener {
        public void onClick(View view);
    }

}
