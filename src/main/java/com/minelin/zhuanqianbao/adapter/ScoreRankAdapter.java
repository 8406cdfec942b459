/*
 * Shows a ranking list of MyRankingList entries, one row per entry. setList stores the entries and
 * refreshes the list. getView either inflates a row or reuses one through the ViewHolder kept in
 * its tag, then fills in the user code, balance, avatar and rank badge. Tapping a row opens a
 * ScoreRankDialog for that entry.
 */
package com.minelin.zhuanqianbao.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.dialog.ScoreRankDialog;
import com.minelin.zhuanqianbao.network.MyRankingList;

import java.util.List;

public class ScoreRankAdapter extends BaseAdapter {

    /**
     * Null until setList is called; getCount then reports 0, so getView is never asked for a row.
     */
    private List<MyRankingList> list;

    private Context context;
    /**
     * Holds the most recently opened dialog; each row tap replaces it with a new instance.
     */
    ScoreRankDialog dialog;

    public ScoreRankAdapter(Context context) {
        this.context = context;
    }

    public List<MyRankingList> getList() {
        return list;
    }

    /**
     * Keeps the caller's list reference and notifies, so the ListView asks getCount and getView
     * again.
     */
    public void setList(List<MyRankingList> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Callers get the position itself as an Integer, not the MyRankingList entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered; the ViewHolder stored as the
        // tag avoids repeated findViewById lookups on reuse.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.fragment_score_item, null);
            viewHolder.rankTv = (TextView) view.findViewById(R.id.rankTv);
            viewHolder.rankIcon = (SimpleDraweeView) view.findViewById(R.id.rankIcon);
            viewHolder.rankIconCircle = (SimpleDraweeView) view.findViewById(R.id.rankIconCircle);
            viewHolder.headIcon = (SimpleDraweeView) view.findViewById(R.id.headIcon);
            viewHolder.userId = (TextView) view.findViewById(R.id.userId);
            viewHolder.score = (TextView) view.findViewById(R.id.score);
            viewHolder.layout = (LinearLayout) view.findViewById(R.id.layout);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final MyRankingList entity = list.get(position);
        viewHolder.userId.setText(entity.getUserCode());
        viewHolder.score.setText(entity.getBalance());
        // A null or empty avatar falls back to the bundled placeholder. The else branch also keeps
        // a recycled row from showing the previous user's picture.
        if (entity.getAvatar() != null && !entity.getAvatar().equals("")) {
            Uri uri = Uri.parse(entity.getAvatar());
            viewHolder.headIcon.setImageURI(uri);
        } else {
            viewHolder.headIcon.setImageResource(R.drawable.my_data_bg_head_portrait);
        }
        // The listener is attached again on every bind, so it captures this position's entity and
        // not one left over in a recycled row.
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog = new ScoreRankDialog(context, entity);
                dialog.show();
            }
        });
        // Ranks 1 to 3 show a medal image and hide the circle and the number. Any other value,
        // including 0, shows the circle with the number, so 7 displays "7". Every branch sets all
        // three views, so a reused row never keeps a stale badge.
        if (entity.getNum() == 1) {
            viewHolder.rankIcon.setVisibility(View.VISIBLE);
            viewHolder.rankIcon.setImageResource(R.drawable.table_list_no1);
            viewHolder.rankIconCircle.setVisibility(View.GONE);
            viewHolder.rankTv.setVisibility(View.GONE);
        } else if (entity.getNum() == 2) {
            viewHolder.rankIcon.setVisibility(View.VISIBLE);
            viewHolder.rankIcon.setImageResource(R.drawable.table_list_no2);
            viewHolder.rankIconCircle.setVisibility(View.GONE);
            viewHolder.rankTv.setVisibility(View.GONE);
        } else if (entity.getNum() == 3) {
            viewHolder.rankIcon.setVisibility(View.VISIBLE);
            viewHolder.rankIcon.setImageResource(R.drawable.table_list_no3);
            viewHolder.rankIconCircle.setVisibility(View.GONE);
            viewHolder.rankTv.setVisibility(View.GONE);
        } else {
            viewHolder.rankIcon.setVisibility(View.GONE);
            viewHolder.rankIconCircle.setVisibility(View.VISIBLE);
            viewHolder.rankTv.setVisibility(View.VISIBLE);
            // Appending "" turns the number into text; passing a bare int to setText would be
            // treated as a string resource id.
            viewHolder.rankTv.setText(entity.getNum() + "");
        }
        return view;
    }

    /**
     * Caches one row's child views; one instance lives in the tag of each inflated row.
     */
    class ViewHolder {
        TextView rankTv;
        SimpleDraweeView rankIcon;
        SimpleDraweeView rankIconCircle;
        SimpleDraweeView headIcon;
        TextView userId;
        TextView score;
        LinearLayout layout;
    }
}
