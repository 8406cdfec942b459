/*
 * Lists the given chargers in a dialog. A tap passes that charger's name to the host's setMyLeader
 * and closes, and tapping the view with id layout closes without a choice. The flag from the
 * constructor picks the host: 0 means RegisterTwoActivity, any other value CuXiaoMainActivity, the
 * same rule AuthorizationDialog uses.
 */
package com.minelin.zhuanqianbao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.adapter.RegisterMyLeaderAdapter;
import com.minelin.zhuanqianbao.network.ChargersList;
import com.minelin.zhuanqianbao.ui.RegisterTwoActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.CuXiaoMainActivity;

import java.util.ArrayList;

public class ChooseLeaderDialog extends Dialog implements View.OnClickListener {

    Context context;
    private ChooseLeaderListener listener;
    private ArrayList<ChargersList> list;
    private int selectedPos;
    private int flag;
    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    public int getSelectedPos() {
        return selectedPos;
    }
    public ChooseLeaderDialog(Context context,int flag,ArrayList<ChargersList> list,ChooseLeaderListener listener) {
        super(context, R.style.Mydialog);
        this.context = context;
        this.listener = listener;
        this.list=list;
        this.flag=flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_register);
        ListView listView = (ListView) findViewById(R.id.listView);
        // The adapter gets the dialog's own getContext(), while the host calls below use the
        // context field passed to the constructor.
        RegisterMyLeaderAdapter myLeaderAdapter=new RegisterMyLeaderAdapter(getContext());
        myLeaderAdapter.setList(list);
        listView.setAdapter(myLeaderAdapter);
        // Set once, after setAdapter. A position stored before the dialog is first shown is the
        // one the adapter receives, otherwise 0.
        myLeaderAdapter.setSelectedPos(selectedPos);
        findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored for getSelectedPos only; the adapter is not updated, since the dialog
                // closes right after.
                setSelectedPos(position);
                // The cast depends on the flag: context must be a RegisterTwoActivity when flag is
                // 0 and a CuXiaoMainActivity otherwise.
                if(flag==0)
                {
                    ((RegisterTwoActivity)context).setMyLeader(list.get(position).getChargerName());
                }
                else {
                    ((CuXiaoMainActivity)context).setMyLeader(list.get(position).getChargerName());
                }
                dismiss();
            }
        });
    }

    public interface ChooseLeaderListener {
        public void onClick(View view);
    }


    @Override
    public void onClick(View v) {
        listener.onClick(v);
    }

}
