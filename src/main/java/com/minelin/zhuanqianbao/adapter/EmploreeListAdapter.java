/*
 * Lists staff rows for a ListView, drawing each from the StaffList objects handed to setList and
 * caching each row's child views in a ViewHolder stored as the row's tag. A row tap behaves in one
 * of two ways, chosen by selectMode. When it is off, the tap opens EmploreeActivity for a result
 * with that staff entity. When it is on, the tap records the row's position and selId and redraws,
 * so the row is highlighted and shows an icon that calls deleteStaff on the hosting
 * DianZhuMainActivity. The context passed in must therefore be that activity.
 */
package com.minelin.zhuanqianbao.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.network.StaffList;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.DianZhuMainActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.EmploreeActivity;

import java.util.List;

public class EmploreeListAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    private List<StaffList> list;
    private Context mContext;
    /**
     * -1 matches no row, because positions start at 0, so no row is highlighted until a tap or
     * setSelectedPos sets it.
     */
    private int selectedPos = -1;// 初始化position
    /**
     * Chooses what a row tap does and whether the highlight is drawn. Its setter does not redraw,
     * so visible rows keep their old look until the next notifyDataSetChanged.
     */
    private boolean selectMode;
    /**
     * Holds the getSelId value of the row last tapped in select mode. It keeps that value until it
     * is overwritten.
     */
    private String selId;
    /**
     * Passed unchanged to deleteStaff. It stays 1 until setPage is called.
     */
    private int page = 1;

    /**
     * The context is used both to inflate rows and as the host activity. The click handlers cast
     * it to Activity and to DianZhuMainActivity.
     */
    public EmploreeListAdapter(Context context) {
        super();
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }
    public String getSelId() {
        return selId;
    }

    public void setSelId(String selId) {
        this.selId = selId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
        notifyDataSetChanged();// adapter通知数据更新了，然后会重新getView
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public List<StaffList> getList() {
        return list;
    }

    /**
     * Stores the reference only, without notifying, so the caller must call notifyDataSetChanged
     * after swapping lists.
     */
    public void setList(List<StaffList> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when the list has no recycled view to offer. A recycled view
        // already carries its ViewHolder tag from createView.
        if (convertView == null) {
            convertView = createView(position);
        }
        // Runs for new and recycled rows alike, so everything per-row (texts, listeners,
        // background, icon visibility) has to be reset here.
        bindView(convertView, position);
        return convertView;
    }

    private View createView(int position) {
        View convertView = mInflater.inflate(R.layout.emploree_list_item, null);
        ViewHolder viewHolder = new ViewHolder(convertView);
        convertView.setTag(viewHolder);
        return convertView;
    }

    private void bindView(View v, final int position) {
        final ViewHolder viewHolder = (ViewHolder) v.getTag();
        final StaffList entity = list.get(position);
        viewHolder.name.setText(entity.getStaffName());
        viewHolder.no.setText(entity.getStaffNo());
        viewHolder.phone.setText(entity.getStaffPhone());
        viewHolder.shop.setText(entity.getShopName());

        viewHolder.dimission.setText(entity.getIsWork());

        // The listener is replaced on every bind, so a recycled row captures the entity and
        // position it now shows, not the ones it showed before.
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(!selectMode){
                    Intent intent = new Intent(mContext, EmploreeActivity.class);
                    intent.putExtra("entity", entity);
                    ((Activity) mContext).startActivityForResult(intent, 999);
                }
                else{
                    // setSelectedPos triggers a redraw. bindView does not read selId, so storing
                    // it afterwards does not change what is drawn.
                    setSelectedPos(position);
                    setSelId(list.get(position).getSelId());
                }
            }
        });

        // The icon is only visible on the selected row in select mode, so this tap is reachable
        // only there. It passes just the page number, not the row or the entity.
        viewHolder.dimissionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DianZhuMainActivity) mContext).deleteStaff(page);
            }
        });

        if (selectedPos == position) {// 判断position是否等于选中的position,对其进行特殊化处理
            viewHolder.layout.setBackgroundColor(Color.parseColor("#f3f3f3"));
            viewHolder.dimissionIcon.setVisibility(View.VISIBLE);

            // A state of 1 shows staff_btn_off. Any other value shows set_up_icon_push_on.
            if(entity.getState()==1){
                viewHolder.dimissionIcon.setImageResource(R.drawable.staff_btn_off);
            }else{
                viewHolder.dimissionIcon.setImageResource(R.drawable.set_up_icon_push_on);
            }

        } else {
            viewHolder.layout.setBackgroundColor(Color.parseColor("#ffffff"));
            viewHolder.dimissionIcon.setVisibility(View.GONE);
        }

        // This block runs after the selection check and overrides it. For example, with
        // selectedPos 2 and selectMode false, row 2 still gets a white background and no icon.
        if (!selectMode) {// 非选择模式下不显示选中效果
            viewHolder.layout.setBackgroundColor(Color.parseColor("#ffffff"));
            viewHolder.dimissionIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the row's child views once per inflated row. The constructor also tags the root
     * with itself.
     */
    class ViewHolder {
        public final TextView name;
        public final TextView no;
        public final TextView phone;
        public final TextView shop;
        public final TextView dimission;
        public final LinearLayout layout;
        public final ImageView dimissionIcon;

        public ViewHolder(View root) {
            name = (TextView) root.findViewById(R.id.name);
            no = (TextView) root.findViewById(R.id.no);
            phone = (TextView) root.findViewById(R.id.phone);
            shop = (TextView) root.findViewById(R.id.shop);
            dimission = (TextView) root.findViewById(R.id.dimission);
            dimissionIcon = (ImageView) root.findViewById(R.id.dimissionIcon);
            layout = (LinearLayout) root.findViewById(R.id.layout);
            root.setTag(this);
        }
    }

}
