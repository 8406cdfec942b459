/*
 * Shows WorkItems as toggleable chips. The state field on each item is itself the selection flag,
 * with 1 for selected and 0 for not. A tap flips that field on the shared item object and redraws
 * every row. getIsSelectedItem and getNotIsSelectedItem then filter the same objects by state, so
 * any holder of those items sees the selection too.
 */
package com.minelin.zhuanqianbao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.network.WorkItems;

import java.util.ArrayList;
import java.util.List;

public class MyWorkMaterialAdapter extends BaseAdapter {
    private List<WorkItems> list;
    private Context context;

    public MyWorkMaterialAdapter(Context context,List<WorkItems> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId both just return the position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds a new list of the items with state 1, in list order. The list must not be null. An
     * item whose state is neither 0 nor 1 appears in neither filter's result.
     */
    public List<WorkItems> getIsSelectedItem() {
        List<WorkItems> itemList = new ArrayList<WorkItems>();
        for (WorkItems item : list) {
            if (item.getState()
                    == 1) {
                itemList.add(item);
            }
        }
        return itemList;
    }

    public List<WorkItems> getNotIsSelectedItem() {
        List<WorkItems> itemList = new ArrayList<WorkItems>();
        for (WorkItems item : list) {
            if (item.getState() == 0) {
                itemList.add(item);
            }
        }
        return itemList;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_my_work_material_item, null);
            viewHolder.select = (ImageView) convertView.findViewById(R.id.select);
            viewHolder.materialName = (TextView) convertView.findViewById(R.id.materialName);
            viewHolder.layout=(RelativeLayout)convertView.findViewById(R.id.layout);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        final WorkItems entity = list.get(position);
        viewHolder.materialName.setText(entity.getWorkItemTitle());
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips 0 to 1 and any other value to 0, so a state of 2 becomes 0.
                if(entity.getState()==0){
                    entity.setState(1);
                }else{
                    entity.setState(0);
                }
                // Redraws all visible rows so the tapped chip's style matches its new state.
                notifyDataSetChanged();
            }
        });

        // Both branches set background, text color and check visibility, so a recycled row never
        // keeps the old chip style.
        if(entity.getState()==1){
            viewHolder.layout.setBackgroundResource(R.drawable.border_red_5_background);
            viewHolder.materialName.setTextColor(Color.parseColor("#f24a4a"));
            viewHolder.select.setVisibility(View.VISIBLE);
        }else{
            viewHolder.layout.setBackgroundResource(R.drawable.circle_full_gray_background);
            viewHolder.materialName.setTextColor(Color.parseColor("#2c2e3b"));
            viewHolder.select.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView select;
        TextView materialName;
        RelativeLayout layout;
    }
}
