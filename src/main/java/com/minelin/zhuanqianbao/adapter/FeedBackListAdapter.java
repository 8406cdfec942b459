/*
 * Shows feedback entries, one row per FeedBackList item. Each row shows an avatar, a masked
 * account, a time, the content and a grid of tags. Each tag string is wrapped in a FeedBackItem
 * and given to a new FeedbackReviewGridAdapter on every bind. Row child views are cached in a
 * ViewHolder kept as the row's tag.
 */
package com.minelin.zhuanqianbao.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.minelin.zhuanqianbao.Model.FeedBackItem;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.network.FeedBackList;

import java.util.ArrayList;
import java.util.List;

public class FeedBackListAdapter extends BaseAdapter {
    private List<FeedBackList> list;
    private Context context;
    /**
     * Only holds the grid adapter of the row bound most recently, because each getView replaces
     * it.
     */
    private FeedbackReviewGridAdapter adapter;

    public FeedBackListAdapter(Context context){
        this.context=context;

    }

    public List<FeedBackList> getList() {
        return list;
    }

    public void setList(List<FeedBackList> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Neither an item object nor an id is exposed here. Data is reached through getList.
        return null;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_cuxiao_feedback_review_item, null);
            viewHolder.head=(SimpleDraweeView)convertView.findViewById(R.id.head);
            viewHolder.phone=(TextView)convertView.findViewById(R.id.phone);
            viewHolder.time=(TextView)convertView.findViewById(R.id.time);
            viewHolder.content=(TextView)convertView.findViewById(R.id.content);
            viewHolder.gridView=(GridView)convertView.findViewById(R.id.gridView);
            convertView.setTag(viewHolder);
        }
        else
            viewHolder = (ViewHolder) convertView.getTag();

        // getTags must return an array. Each tag becomes one grid cell, so three tags give three
        // cells, and a fresh adapter is set because the row may be recycled.
        String[] reviewTag=list.get(position).getTags();
        ArrayList<FeedBackItem> reviewList=new ArrayList<>();
        for(int i=0;i<reviewTag.length;i++){
            FeedBackItem item=new FeedBackItem();
            item.setTag(reviewTag[i]);
            reviewList.add(item);
        }
        adapter=new FeedbackReviewGridAdapter(context,reviewList);
        viewHolder.gridView.setAdapter(adapter);

        // A null or empty avatar falls back to the default drawable. Setting it explicitly stops a
        // recycled row from keeping the previous avatar.
        if(list.get(position).getAvatar()!=null&&!list.get(position).getAvatar().equals("")){
            Uri uri= Uri.parse(list.get(position).getAvatar());
            viewHolder.head.setImageURI(uri);
        }else{
            viewHolder.head.setImageResource(R.drawable.my_data_bg_head_portrait);
        }

        // When the account is null or empty, setText is not called, and the phone view keeps the
        // text it already had.
        if(list.get(position).getAccount()!=null&&!list.get(position).getAccount().equals("")){
            // Keeps characters 0–2, puts **** in place of characters 3–6, and keeps everything
            // from index 7 on. For example, 13812345678 becomes 138****5678. The account needs at
            // least 7 characters.
            String phoneStr = list.get(position).getAccount().substring(0, 3) + "****" + list.get(position).getAccount().substring(7, list.get(position).getAccount().length());
            viewHolder.phone.setText(phoneStr);
        }

        viewHolder.time.setText(list.get(position).getFeedbackTime());
        viewHolder.content.setText(list.get(position).getFeedCont());
        return convertView;
    }


    class ViewHolder{
        SimpleDraweeView head;
        TextView phone;
        TextView time;
        TextView content;
        GridView gridView;
    }
}
