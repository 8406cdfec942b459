/*
 * Shows work entries as rows with a Fresco image and a title, coloring each title by its position
 * in a four-color cycle. A tap on a row whose title equals the literal photo-receipt title starts
 * TakePhotoActivity. Any other title starts MyWorkItemActivity for result with request code 1000.
 * Both paths pass the MyWork under the extra "myWorkData", and the second path requires the
 * context to be an Activity.
 */
package com.minelin.zhuanqianbao.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.network.MyWork;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.MyWorkItemActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.TakePhotoActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class MyWorkAdapter extends BaseAdapter {
    private ArrayList<MyWork> list;
    private Context context;

    public MyWorkAdapter(Context context){
        this.context=context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    public ArrayList<MyWork> getList() {
        return list;
    }

    public void setList(ArrayList<MyWork> list) {
        this.list = list;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the MyWork.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_my_work_item, null);
            viewHolder.icon=(SimpleDraweeView)convertView.findViewById(R.id.icon);
            viewHolder.workName=(TextView)convertView.findViewById(R.id.workName);
            viewHolder.layout=(LinearLayout)convertView.findViewById(R.id.layout);
            viewHolder.line=(View)convertView.findViewById(R.id.line);
            convertView.setTag(viewHolder);
        }
        else
            viewHolder = (ViewHolder) convertView.getTag();

        final MyWork entity=list.get(position);

        viewHolder.workName.setText(entity.getMyWorkTitle());

        // getMyWorkImage is parsed as a URI and loaded by the SimpleDraweeView.
        Uri uri= Uri.parse(entity.getMyWorkImage());
        viewHolder.icon.setImageURI(uri);

        // The color depends on position % 4. For example, position 5 gives 1 and so
        // rgb(0,169,157). All four remainders are covered, so a recycled row always gets its color
        // reset.
        if(position%4==3){
            viewHolder.workName.setTextColor(Color.rgb(72,168,216));
        }else if(position%4==2){
            viewHolder.workName.setTextColor(Color.rgb(251,101,103));
        }else if(position%4==1){
            viewHolder.workName.setTextColor(Color.rgb(0,169,157));
        }else if(position%4==0){
            viewHolder.workName.setTextColor(Color.rgb(255,156,0));
        }

        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            // A field of the anonymous listener, reassigned on each click.
            Intent intent;
            @Override
            public void onClick(View view) {

                // This is an exact equals check, so getMyWorkTitle must not be null.
                if (entity.getMyWorkTitle().equals("拍摄小票"))
                {
                    intent=new Intent(context, TakePhotoActivity.class);
                    // list.get(position) is the same object as entity. The cast requires MyWork to
                    // implement Serializable, or a ClassCastException is thrown.
                    intent.putExtra("myWorkData",(Serializable) list.get(position));
                    context.startActivity(intent);
                }
                else{
                    intent=new Intent(context, MyWorkItemActivity.class);
                    intent.putExtra("myWorkData",(Serializable) list.get(position));
                    ((Activity)context).startActivityForResult(intent, 1000);
                }
            }
        });
        return convertView;
    }


    class ViewHolder{
        SimpleDraweeView icon;
        TextView workName;
        LinearLayout layout;
        View line;
    }
}
