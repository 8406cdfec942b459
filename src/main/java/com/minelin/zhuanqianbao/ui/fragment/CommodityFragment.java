/*
 * Shows commodity categories in a list view and a grid view inside one inflated layout, with an
 * add button that reports to this fragment's click handler. onCreateView inflates the layout, and
 * initView finds the views, builds both adapters from the host activity and attaches them.
 * Category data arrives later through setCommodityCategoryList, which gives it only to the list
 * adapter and redraws the list. That setter depends on initView having run first, because the
 * adapter it uses is created there.
 */
package com.minelin.zhuanqianbao.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.adapter.CommodityGridAdapter;
import com.minelin.zhuanqianbao.adapter.CommodityListAdapter;
import com.minelin.zhuanqianbao.network.CategoryList;
import com.minelin.zhuanqianbao.view.GridViewForScrollView;
import com.minelin.zhuanqianbao.view.ListViewForScrollView;

import java.util.ArrayList;

public class CommodityFragment extends Fragment implements View.OnClickListener {

    private View view;
    private ListViewForScrollView listView;
    private GridViewForScrollView gridView;
    private RelativeLayout addBtn;

    private CommodityListAdapter listAdapter;
    private CommodityGridAdapter gridAdapter;
    /**
     * Null until setCommodityCategoryList is called; the getter returns whatever list was last
     * passed in.
     */
    private ArrayList<CategoryList> commodityCategoryList;

    public ArrayList<CategoryList> getCommodityCategoryList() {
        return commodityCategoryList;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * on the next redraw. listAdapter is null before onCreateView, so call this only once the view
     * exists.
     */
    public void setCommodityCategoryList(ArrayList<CategoryList> commodityCategoryList) {
        this.commodityCategoryList = commodityCategoryList;
        listAdapter.setList(commodityCategoryList);
        listAdapter.notifyDataSetChanged();
    }

    public CommodityFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_commodity, null);
        initView();
        return view;
    }

    private void initView() {
        // The casts assume fragment_commodity declares these ids with these view types; a wrong
        // type throws ClassCastException here.
        listView = (ListViewForScrollView) view.findViewById(R.id.listView);
        gridView = (GridViewForScrollView) view.findViewById(R.id.gridView);
        addBtn = (RelativeLayout) view.findViewById(R.id.addBtn);

        // Both adapters take the activity as their context, so the fragment must already be
        // attached, which holds during onCreateView.
        listAdapter = new CommodityListAdapter(getActivity());
        gridAdapter = new CommodityGridAdapter(getActivity());
        listView.setAdapter(listAdapter);
        gridView.setAdapter(gridAdapter);
        addBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addBtn:
                break;
        }
    }
}
