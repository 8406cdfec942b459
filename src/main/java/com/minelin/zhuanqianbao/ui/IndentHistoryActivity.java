/*
 * Shows a fixed list of commodity entries, built locally from three parallel arrays, in a list
 * view. No network request is made, so the response handler does nothing.
 */
package com.minelin.zhuanqianbao.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import com.minelin.zhuanqianbao.Model.CommodityItem;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.adapter.IndentHistoryListAdapter;
import com.minelin.zhuanqianbao.base.BaseFragmentActivity;
import com.minelin.zhuanqianbao.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

public class IndentHistoryActivity extends BaseFragmentActivity {
    private RelativeLayout back;

    private ListViewForScrollView listView;
    private List<CommodityItem> list = new ArrayList<CommodityItem>();
    private IndentHistoryListAdapter adapter;
    /**
     * Parallel arrays: index i of each describes one entry, so singlePrice and commodityCount must
     * have at least as many elements as commodityName.
     */
    private String[] commodityName = {"矿泉水", "瓜子", "面包", "矿泉水", "瓜子", "面包", "矿泉水", "瓜子", "面包"};
    private Double[] singlePrice = {2.0, 120.0, 1.5, 2.0, 3.0, 1.5, 2.0, 3.0, 1.5};
    private Integer[] commodityCount = {10, 1, 100,  10, 1, 100, 10, 1, 100};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_indent);

        // The list must be filled before initView hands it to the adapter, which is why initList
        // runs first.
        initList();
        initView();
    }

    private void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        listView = (ListViewForScrollView) findViewById(R.id.listView);
        adapter = new IndentHistoryListAdapter(this, list);
        listView.setAdapter(adapter);
        // Back simply defers to the default back behaviour.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    private void initList(){
        // Builds one CommodityItem per name, so nine names give nine items. For i = 1 the item
        // gets price 120.0 and count 1.
        for(int i = 0; i < commodityName.length; i ++){
            CommodityItem it = new CommodityItem();
            it.setCommodityName(commodityName[i]);
            it.setCommodityPrice(singlePrice[i]);
            it.setCount(commodityCount[i]);
            list.add(it);
        }
    }

    @Override
    public void handleSuccessResponse(String action, BaseResponseEntity responseEntity) {

    }
}
