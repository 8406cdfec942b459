/*
 * Lists shops and works in two modes. In normal mode, tapping a row opens AddShopActivity for that
 * shop and passes along the page and rows values from setPageRows. In select mode, each row shows
 * a selection area, and a tap toggles the shop's selected flag. getDeleteCount then collects the
 * selected entries. setList and setSelectMode do not refresh the list, so the caller must call
 * notifyDataSetChanged after them.
 */
package com.minelin.zhuanqianbao.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.network.ShopList;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.AddShopActivity;

import java.util.ArrayList;
import java.util.List;

public class ShopManagerListAdapter extends BaseAdapter {
   
    private LayoutInflater mInflater = null;
    private Context mContext;
    /**
     * When true, rows show the selection area, and taps toggle selection instead of opening
     * AddShopActivity.
     */
    private boolean selectMode = false;
    private List<ShopList> list;
    /**
     * page and rows stay 0 until setPageRows is called; they are forwarded unchanged as extras on
     * each normal-mode tap.
     */
    private int page;
    private int rows;

    public void setPageRows(int page, int rows){
    	this.page = page;
    	this.rows = rows;
    }

	
	public ShopManagerListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);  
        mContext = context;
    }

	public boolean isSelectMode() {
		return selectMode;
	}

	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
	}
	
	public List<ShopList> getList() {
		return list;
	}

	/**
	 * Does not call notifyDataSetChanged; the caller must refresh after replacing the list.
	 */
	public void setList(List<ShopList> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}
	
	/**
	 * Returns a new ArrayList of the entries whose selected flag is set, leaving the adapter's own
	 * list untouched. The list must already be set, because iterating a null list throws
	 * NullPointerException.
	 */
	public ArrayList<ShopList> getDeleteCount(){
		ArrayList<ShopList> list = new ArrayList<ShopList>();
		for (ShopList m : this.list){
			if(m.isSelected()){
				list.add(m);
			}
		}
		notifyDataSetChanged();
		return list;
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
		// Only a null convertView is inflated. bindView always runs, so a recycled row gets the
		// current position's data.
		if (convertView == null) {
			convertView = createView(position);
		} 
		bindView(convertView, position);
		return convertView;
	}

    private View createView(int position) {
    	View convertView = mInflater.inflate(
				R.layout.activity_shop_manage_item, null);
        ViewHolder viewHolder = new ViewHolder(convertView);
        convertView.setTag(viewHolder);
        return convertView;
    }
    
    private void bindView(View v, int position) {
        final ViewHolder viewHolder = (ViewHolder) v.getTag();
        final ShopList entity = list.get(position);

        // Visibility is set in both branches, so a reused row follows the current mode.
        if(selectMode){
        	viewHolder.select_layout.setVisibility(View.VISIBLE);
        }else{
        	viewHolder.select_layout.setVisibility(View.GONE);
        }   
        
        viewHolder.shopName.setText(entity.getShopName());
        viewHolder.address.setText(entity.getShopAddress());
        // The checkmark background follows the entity's selected flag; both branches are needed
        // because rows are recycled.
        if(entity.isSelected()){
        	viewHolder.select_icon.setBackgroundResource(R.drawable.employees_icon_gou);
        }else{
        	viewHolder.select_icon.setBackgroundResource(R.drawable.employees_icon_gou_h);
        }

        v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The Context is cast to Activity to start AddShopActivity for a result with
				// request code 999. The shop goes along as the "entity" extra, so ShopList must be
				// Parcelable or Serializable for putExtra to accept it.
				if(!selectMode){
					Intent intent = new Intent(mContext, AddShopActivity.class);
		            intent.putExtra("page", page);
		            intent.putExtra("rows", rows);
		            intent.putExtra("entity", entity);
		            ((Activity)mContext).startActivityForResult(intent, 999);
				}else{
					// Toggling changes the shared ShopList object. The flag therefore lives in the
					// caller's list, and getDeleteCount reads it later.
					entity.setSelected(!entity.isSelected());
		        	ShopManagerListAdapter.this.notifyDataSetChanged();
				}
				
			}
		});
    }


	/**
	 * Looks up the four child views once for each inflated row.
	 */
	class ViewHolder {
        public final TextView shopName;
        public final TextView address;
        public final RelativeLayout select_layout;
        public final ImageView select_icon;

        public ViewHolder(View root) {
        	shopName = (TextView) root.findViewById(R.id.shopName);
        	address = (TextView) root.findViewById(R.id.address);
        	select_layout = (RelativeLayout) root.findViewById(R.id.select_layout);
        	select_icon = (ImageView) root.findViewById(R.id.select_icon);
            root.setTag(this);
        }
    }
}
