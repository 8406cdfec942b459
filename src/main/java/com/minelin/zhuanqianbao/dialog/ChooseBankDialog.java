/*
 * Lets the user pick a bank from a list in a dialog styled Mydialog. onCreate builds the list from
 * the banks passed to the constructor and hands the adapter the stored selectedPos. A row tap
 * stores that position, writes the bank's name into the host's bankTv and closes. A tap on the
 * layout view closes without a choice. Because the row tap casts the context, the dialog must be
 * built with a RegisterSignTwoActivity.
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
import com.minelin.zhuanqianbao.adapter.ChooseBankAdapter;
import com.minelin.zhuanqianbao.network.Banks;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.RegisterSignTwoActivity;

import java.util.ArrayList;

public class ChooseBankDialog extends Dialog implements View.OnClickListener {

    Context context;
    private ChooseBankAdapter adapter;
    private ChooseBankListener listener;
    private ArrayList<Banks> list;
    private LinearLayout layout;
    private ListView listView;
    /**
     * Starts at 0, so the adapter is given the first row unless setSelectedPos runs before the
     * dialog is first shown.
     */
    private int selectedPos;

    /**
     * Only stores the value. Once onCreate has handed it to the adapter, later calls no longer
     * reach the adapter.
     */
    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    public int getSelectedPos() {
        return selectedPos;
    }


    @Override
    public void onClick(View v) {
        // Passes the click on to the listener given in the constructor.
        listener.onClick(v);
    }

    public ChooseBankDialog(Context context,ArrayList<Banks> list,ChooseBankListener listener) {
        super(context, R.style.Mydialog);
        this.context = context;
        this.listener = listener;
        this.list=list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_register);
        listView= (ListView) findViewById(R.id.listView);
        adapter=new ChooseBankAdapter(context);
        adapter.setList(list);
        listView.setAdapter(adapter);
        adapter.setSelectedPos(selectedPos);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // The stored position stays readable through getSelectedPos after the dialog
                // closes. The cast below throws ClassCastException if the context is any other
                // activity.
                setSelectedPos(position);
                ((RegisterSignTwoActivity)context).bankTv.setText(list.get(position).getBankName());
                dismiss();
            }
        });
        layout= (LinearLayout) findViewById(R.id.layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface ChooseBankListener {
        public void onClick(View view);
    }

}
