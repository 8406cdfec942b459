/*
 * Shows ChargersList names in the register_brand_item layout as a single-choice list. selectedPos
 * decides which one row shows the select icon. Click handling lives outside this class: the caller
 * sets selectedPos, then must call notifyDataSetChanged, because the setter does not redraw.
 */
package com.minelin.zhuanqianbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.network.ChargersList;

import java.util.ArrayList;

public class RegisterMyLeaderAdapter extends BaseAdapter {
    private ArrayList<ChargersList> list;
    private Context context;
    /**
     * -1 means no row shows the select icon.
     */
    private int selectedPos=-1;

    public RegisterMyLeaderAdapter(Context context){
        this.context=context;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    /**
     * Only stores the value. The icons change on the next redraw.
     */
    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    public void setList(ArrayList<ChargersList> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the ChargersList at that position, for example to read the chosen charger.
        return list.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.register_brand_item, null);
            viewHolder.brandName=(TextView)convertView.findViewById(R.id.brandName);
            viewHolder.layout=(LinearLayout)convertView.findViewById(R.id.layout);
            viewHolder.select=(ImageView)convertView.findViewById(R.id.select);
            convertView.setTag(viewHolder);
        }
        else
            viewHolder = (ViewHolder) convertView.getTag();

        final ChargersList entity=list.get(position);
        viewHolder.brandName.setText(entity.getChargerName());
        // Only the row equal to selectedPos shows the icon. Every other row hides it, which also
        // clears it on recycled views.
        if(selectedPos==position){
            viewHolder.select.setVisibility(View.VISIBLE);
        }else{
            viewHolder.select.setVisibility(View.GONE);
        }
        return convertView;
    }


    class ViewHolder{
        TextView brandName;
        LinearLayout layout;
        ImageView select;
    }
}
