/*
 * Lists IntegralList entries, showing each one's number, balance in 元, code and state. Each row
 * has a copy button that puts "DH" plus the shown code on the clipboard and then opens a
 * CopySuccessDialog. The list comes from the constructor and can be replaced with setList, after
 * which the caller must call notifyDataSetChanged.
 */
package com.minelin.zhuanqianbao.adapter;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.dialog.CopySuccessDialog;
import com.minelin.zhuanqianbao.network.IntegralList;

import java.util.List;

public class ScoreAdapter extends BaseAdapter {
    private Context context;
    private List<IntegralList> list;

    public ScoreAdapter(Context context,List<IntegralList> list){
        this.context=context;
        this.list=list;
    }

    public List<IntegralList> getList() {
        return list;
    }

    public void setList(List<IntegralList> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer rather than the entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_score_fanxian_item, null);
            viewHolder.id=(TextView)convertView.findViewById(R.id.id);
            viewHolder.money=(TextView)convertView.findViewById(R.id.money);
            viewHolder.cdk=(TextView)convertView.findViewById(R.id.cdk);
            viewHolder.status=(TextView)convertView.findViewById(R.id.status);
            viewHolder.copyBtn=(Button)convertView.findViewById(R.id.copyBtn);
            convertView.setTag(viewHolder);
        }
        else
            viewHolder = (ViewHolder) convertView.getTag();

        IntegralList entity=list.get(position);
        // Concatenating with "" hands setText a String. If getNum returned an int, setText(int)
        // would treat it as a resource id instead.
        viewHolder.id.setText(""+entity.getNum());
        // Appends 元 to the balance, so a balance of 50 shows as 50元.
        viewHolder.money.setText(entity.getBalance()+"元");
        viewHolder.cdk.setText(entity.getCode());
        viewHolder.status.setText(entity.getState());


        // This final copy lets the listener reach this row's cdk view. The code is read when the
        // button is clicked, so it is whatever was bound to the row last.
        final ViewHolder holder = viewHolder;
        viewHolder.copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the android.text ClipboardManager. CLIPBOARD_SERVICE is a static constant
                // reached here through the instance.
                ClipboardManager copy = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                // The prefix is added only to the copied text, not to the display. For example,
                // code ABC123 is copied as DHABC123.
                copy.setText("DH"+holder.cdk.getText().toString());

                CopySuccessDialog dialog=new CopySuccessDialog(context);
                // The dialog can be closed by touching outside it.
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });

        return convertView;
    }


    class ViewHolder{
        TextView id;
        TextView money;
        TextView cdk;
        Button copyBtn;
        TextView status;
    }
}
