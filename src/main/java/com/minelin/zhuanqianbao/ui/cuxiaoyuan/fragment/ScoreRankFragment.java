/*
 * Shows four score-ranking tabs (day, week, month and all time), each with its own pull-to-refresh
 * list, adapter, page counter and accumulated data list. Selecting a tab through switchPos records
 * it as current, resets its page to 1, and asks the host CuXiaoMainActivity for that page with a
 * type code from 1 to 4. The host answers by calling refreshData, which appends the rows to
 * whichever tab is current at that moment, so a reply is meant for the tab that is current when it
 * arrives. Refresh resets a tab's page and clears its list; load-more increments the page and
 * keeps the existing rows.
 */
package com.minelin.zhuanqianbao.ui.cuxiaoyuan.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.adapter.ScoreRankAdapter;
import com.minelin.zhuanqianbao.network.MyRankingList;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.CuXiaoMainActivity;
import com.minelin.zhuanqianbao.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScoreRankFragment extends Fragment implements View.OnClickListener{

    private View view;
    
    /**
     * Index of the visible tab: 0 day, 1 week, 2 month, 3 all. refreshData uses it to choose which
     * list receives incoming rows.
     */
    private int currentPos = 0;//当前的位置

    private XListView dayListView,weekListView,monthListView,allListView;

    private TextView dayRanking,weekRanking,monthRanking,allRanking;

    private TextView dayLine,weekLine,monthLine,allLine;

    private ScoreRankAdapter dayAdapter,weekAdapter,monthAdapter,allAdapter;

    /**
     * Set the first time the page becomes visible, so later visibility changes keep the selected
     * tab instead of resetting to day.
     */
    private boolean isFirst;//是否初始化过

    /**
     * One-based page number per tab. At 1, the request clears that tab's list first, so the reply
     * replaces it; at any higher number the reply is appended.
     */
    private int dayPage = 1,weekPage = 1,monthPage = 1,allPage = 1;

    /**
     * Rows accumulated across pages for the day tab, handed to its adapter in refreshData. The
     * three lists below work the same way for their tabs.
     */
    public List<MyRankingList> dayList = new ArrayList<MyRankingList>();

    public List<MyRankingList> weekList = new ArrayList<MyRankingList>();

    public List<MyRankingList> monthList = new ArrayList<MyRankingList>();

    public List<MyRankingList> allList = new ArrayList<MyRankingList>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_score, null);
        initView();
        // Selects the day tab at creation, which also sends the first request. It relies on
        // initView having found every view first.
        switchPos(0);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first visible time reselects the day tab. switchPos reads the views, which
        // onCreateView assigns.
        if(isVisibleToUser){
            if(!isFirst){
                switchPos(0);//默认显示本日排行
                isFirst = true;
            }
        }
    }

    /**
     * 初始化
     */
    private void initView() {

        dayRanking = (TextView) view.findViewById(R.id.dayRanking);
        weekRanking = (TextView) view.findViewById(R.id.weekRanking);
        monthRanking = (TextView) view.findViewById(R.id.monthRanking);
        allRanking = (TextView) view.findViewById(R.id.allRanking);

        dayLine = (TextView) view.findViewById(R.id.day_line);
        weekLine = (TextView) view.findViewById(R.id.week_line);
        monthLine = (TextView) view.findViewById(R.id.month_line);
        allLine = (TextView) view.findViewById(R.id.all_line);

        dayListView = (XListView) view.findViewById(R.id.dayListView);
        weekListView = (XListView) view.findViewById(R.id.weekListView);
        monthListView = (XListView) view.findViewById(R.id.monthListView);
        allListView = (XListView) view.findViewById(R.id.allListView);

        // Each tab has its own adapter and list view, so switching tabs shows a tab's rows without
        // rebuilding another tab's list.
        dayAdapter = new ScoreRankAdapter(getActivity());
        weekAdapter = new ScoreRankAdapter(getActivity());
        monthAdapter = new ScoreRankAdapter(getActivity());
        allAdapter = new ScoreRankAdapter(getActivity());
        
        dayListView.setAdapter(dayAdapter);
        weekListView.setAdapter(weekAdapter);
        monthListView.setAdapter(monthAdapter);
        allListView.setAdapter(allAdapter);

        view.findViewById(R.id.dayLayout).setOnClickListener(this);
        view.findViewById(R.id.weekLayout).setOnClickListener(this);
        view.findViewById(R.id.monthLayout).setOnClickListener(this);
        view.findViewById(R.id.allLayout).setOnClickListener(this);

        // Refresh restarts at page 1, which makes getDayRankingList clear dayList. Load-more
        // moves, for example, from page 2 to 3 and keeps the rows already shown. The three
        // listeners below follow the same scheme for their tabs.
        dayListView.setXListViewListener(new XListView.IXListViewListener() {
            public void onRefresh() {
                dayPage = 1;
                getDayRankingList();
            }

            public void onLoadMore() {
                dayPage++;
                getDayRankingList();
            }
        });

        weekListView.setXListViewListener(new XListView.IXListViewListener() {
            public void onRefresh() {
                weekPage = 1;
                getWeekRankingList();
            }

            public void onLoadMore() {
                weekPage++;
                getWeekRankingList();
            }
        });

        monthListView.setXListViewListener(new XListView.IXListViewListener() {
            public void onRefresh() {
                monthPage = 1;
                getMonthRankingList();
            }

            public void onLoadMore() {
                monthPage++;
                getMonthRankingList();
            }
        });

        allListView.setXListViewListener(new XListView.IXListViewListener() {
            public void onRefresh() {
                allPage = 1;
                getAllScoreRankingList();
            }

            public void onLoadMore() {
                allPage++;
                getAllScoreRankingList();
            }
        });
    }

    /**
     * 获取本日
     */
    private void getDayRankingList() {

        CuXiaoMainActivity activity = (CuXiaoMainActivity) getActivity();

        // Clearing happens before the request, so the reply to page 1 starts from an empty list.
        if(dayPage == 1){
            dayList.clear();
        }

        // Code 1 is the code this fragment sends for the day tab; weeks, months and all time use
        // 2, 3 and 4. The host receives them unchanged.
        activity.getMyAllRanking(dayPage,"1");
    }

    /**
     * 获取本周
     */
    private void getWeekRankingList() {

        CuXiaoMainActivity activity = (CuXiaoMainActivity) getActivity();

        if(weekPage == 1){
            weekList.clear();
        }

        activity.getMyAllRanking(weekPage,"2");
    }

    /**
     * 获取本月
     */
    private void getMonthRankingList() {

        if(monthPage == 1){
            monthList.clear();
        }

        CuXiaoMainActivity activity = (CuXiaoMainActivity) getActivity();
        activity.getMyAllRanking(monthPage,"3");
    }

    /**
     * 获取总排行
     */
    private void getAllScoreRankingList() {

        if(allPage == 1){
            allList.clear();
        }

        CuXiaoMainActivity activity = (CuXiaoMainActivity) getActivity();
        activity.getMyAllRanking(allPage,"4");
    }

    public void onClick(View view) {
        switch(view.getId()){
            case R.id.dayLayout:
                switchPos(0);
                break;
            case R.id.weekLayout:
                switchPos(1);
                break;
            case R.id.monthLayout:
                switchPos(2);
                break;
            case R.id.allLayout:
                switchPos(3);
                break;
        }
    }

    /**
     * 刷新数据
     */
    public void refreshData(List<MyRankingList> data,boolean hasMore) {

        // Stamps all four list headers with the same current time, for example 03-07 14:05.
        setLastUpdateTime();

        dayListView.stopRefresh();
        dayListView.stopLoadMore();

        weekListView.stopRefresh();
        weekListView.stopLoadMore();

        monthListView.stopRefresh();
        monthListView.stopLoadMore();

        allListView.stopRefresh();
        allListView.stopLoadMore();

        // Example: on the day tab, 20 rows from page 1 and 20 more from page 2 leave dayList
        // holding 40. The adapter is given the same list object again before it is told to redraw.
        if(currentPos == 0){
            if(data!=null){
                dayList.addAll(data);
            }

            dayAdapter.setList(dayList);
            dayAdapter.notifyDataSetChanged();

            // When the host reports nothing more, pull-up loading is turned off, so onLoadMore
            // cannot move past the last page. A later reply with hasMore true turns it back on.
            if(!hasMore){
                dayListView.setPullLoadEnable(false);
            }else{
                dayListView.setPullLoadEnable(true);
            }
        }

        if(currentPos == 1){
            if(data!=null){
                weekList.addAll(data);
            }
            weekAdapter.setList(weekList);
            weekAdapter.notifyDataSetChanged();

            if(!hasMore){
                weekListView.setPullLoadEnable(false);
            }else{
                weekListView.setPullLoadEnable(true);
            }
        }

        if(currentPos == 2){
            if(data!=null){
                monthList.addAll(data);
            }

            monthAdapter.setList(monthList);
            monthAdapter.notifyDataSetChanged();

            if(!hasMore){
                monthListView.setPullLoadEnable(false);
            }else{
                monthListView.setPullLoadEnable(true);
            }
        }

        if(currentPos == 3){
            if(data!=null){
                allList.addAll(data);
            }

            allAdapter.setList(allList);
            allAdapter.notifyDataSetChanged();

            if(!hasMore){
                allListView.setPullLoadEnable(false);
            }else{
                allListView.setPullLoadEnable(true);
            }
        }
    }

    /**
     * Formats as month-day hour:minute in the default locale and time zone. A time of 0 yields an
     * empty string, which setLastUpdateTime then skips.
     */
    private String formatDateTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        return (0 == time) ? "" : sdf.format(new Date(time));
    }

    /**
     * 设置最后更新的时间
     */
    private void setLastUpdateTime() {

        // A list gets the label only when the text is non-empty and that list view exists.
        String text = formatDateTime(System.currentTimeMillis());
        if(!text.equals("")){
            if(dayListView!=null){
                dayListView.setRefreshTime(text);
            }
        }

        if(!text.equals("")){
            if(weekListView!=null){
                weekListView.setRefreshTime(text);
            }
        }

        if(!text.equals("")){
            if(monthListView!=null){
                monthListView.setRefreshTime(text);
            }
        }

        if(!text.equals("")){
            if(allListView!=null){
                allListView.setRefreshTime(text);
            }
        }
    }

    /**
     * Resets all four tabs to unselected (hidden list, dark label, plain underline), then styles
     * and loads only the chosen one. An index outside 0 to 3 leaves every list hidden and sends no
     * request, though currentPos still takes that value.
     */
    private void switchPos(int pos){

        currentPos = pos;

        dayListView.setVisibility(View.GONE);
        weekListView.setVisibility(View.GONE);
        monthListView.setVisibility(View.GONE);
        allListView.setVisibility(View.GONE);

        dayRanking.setTextColor(Color.parseColor("#2c2e3b"));
        dayLine.setBackgroundResource(R.color.line_bg);

        weekRanking.setTextColor(Color.parseColor("#2c2e3b"));
        weekLine.setBackgroundResource(R.color.line_bg);

        monthRanking.setTextColor(Color.parseColor("#2c2e3b"));
        monthLine.setBackgroundResource(R.color.line_bg);

        allRanking.setTextColor(Color.parseColor("#2c2e3b"));
        allLine.setBackgroundResource(R.color.line_bg);
        
        // Choosing a tab, even the one already shown, restarts it at page 1 and clears its list,
        // so rows loaded from later pages are dropped.
        if(pos == 0){
            dayPage = 1;
            getDayRankingList();
            dayListView.setVisibility(View.VISIBLE);
            dayRanking.setTextColor(Color.parseColor("#f24a4a"));
            dayLine.setBackgroundResource(R.color.theme_color);
        }else if(pos == 1){
            weekPage = 1;
            getWeekRankingList();
            weekListView.setVisibility(View.VISIBLE);
            weekRanking.setTextColor(Color.parseColor("#f24a4a"));
            weekLine.setBackgroundResource(R.color.theme_color);
        }else if(pos == 2){
            monthPage = 1;
            getMonthRankingList();
            monthListView.setVisibility(View.VISIBLE);
            monthRanking.setTextColor(Color.parseColor("#f24a4a"));
            monthLine.setBackgroundResource(R.color.theme_color);
        }else if(pos == 3){
            allPage = 1;
            getAllScoreRankingList();
            allListView.setVisibility(View.VISIBLE);
            allRanking.setTextColor(Color.parseColor("#f24a4a"));
            allLine.setBackgroundResource(R.color.theme_color);
        }
    }
}
