/*
 * Lists the given provinces in a dialog. A tap writes that province's name into the host's
 * provinceTv, empties its cityTv and closes, while tapping the view with id layout closes with no
 * change. Emptying cityTv means a city shown for the previous province does not stay once the
 * province changes. The flag from setFlag picks the host: 1 means RegisterSignTwoActivity, any
 * other value, including the default 0, AddShopActivity.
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
import com.minelin.zhuanqianbao.adapter.ChooseProvinceAdapter;
import com.minelin.zhuanqianbao.network.Provinces;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.AddShopActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.RegisterSignTwoActivity;

import java.util.ArrayList;

public class ChooseProvinceDialog extends Dialog implements View.OnClickListener {

    Context context;
    private ChooseProvinceAdapter adapter;
    private ChooseProvinceListener listener;
    private ArrayList<Provinces> list;
    private LinearLayout layout;
    private ListView listView;
    private int selectedPos;

    public void setFlag(int flag) {
        this.flag = flag;
    }

    private int flag;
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

    public ChooseProvinceDialog(Context context, ArrayList<Provinces> list, ChooseProvinceListener listener) {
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
        adapter=new ChooseProvinceAdapter(context,list);
        // Here the list goes in through the adapter's constructor and the position is set before
        // setAdapter. Either way, the adapter gets only the position stored before the dialog was
        // first shown.
        adapter.setSelectedPos(selectedPos);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // Stored for getSelectedPos only; the adapter is not told, as the dialog closes at
                // once.
                setSelectedPos(position);
               // For example, with flag 1 and a tap on row 2, list.get(2)'s name goes to
               // RegisterSignTwoActivity's provinceTv and its cityTv becomes "". Context must
               // really be that type, or an AddShopActivity when flag is not 1.
               if(flag==1)
               {
                   ((RegisterSignTwoActivity)context).provinceTv.setText(list.get(position).getName());
                   ((RegisterSignTwoActivity)context).cityTv.setText("");
               }
               else
               {
                   ((AddShopActivity)context).provinceTv.setText(list.get(position).getName());
                   ((AddShopActivity)context).cityTv.setText("");
               }
                dismiss();
            }
        });
        // Tapping the view with id layout closes the dialog and leaves both provinceTv and cityTv
        // as they were.
        layout= (LinearLayout) findViewById(R.id.layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface ChooseProvinceListener {
        public void onClick(View view);
    }

}
