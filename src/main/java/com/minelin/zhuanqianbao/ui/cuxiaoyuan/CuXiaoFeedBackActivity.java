/*
 * Shows a feedback form above a paged list of earlier feedback, with the form's text box,
 * character counter and tag grid inflated as a header of the XListView. Init responses supply both
 * the selectable tags and one page of past feedback: page 1 replaces the list and later pages
 * append to it. Pull-to-refresh and load-more move the shared page counter before re-requesting.
 * Submitting sends the text and selected tags, and its response resets the list to the returned
 * first page. Both request kinds share one response handler, which also stops the list's refresh
 * and load-more indicators.
 */
package com.minelin.zhuanqianbao.ui.cuxiaoyuan;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.base.common.volleywrapper.request.BaseResponseEntity;
import com.minelin.zhuanqianbao.Model.FeedBackItem;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.adapter.FeedBackListAdapter;
import com.minelin.zhuanqianbao.adapter.FeedbackGridAdapter;
import com.minelin.zhuanqianbao.base.BaseFragmentActivity;
import com.minelin.zhuanqianbao.base.ManagerApplication;
import com.minelin.zhuanqianbao.network.FeedBackList;
import com.minelin.zhuanqianbao.network.GetMyFeedbackInitRequest;
import com.minelin.zhuanqianbao.network.GetMyFeedbackInitResponse;
import com.minelin.zhuanqianbao.network.ReportFeedbackTagRequest;
import com.minelin.zhuanqianbao.network.ReportFeedbackTagResponse;
import com.minelin.zhuanqianbao.ui.LoginActivity;
import com.minelin.zhuanqianbao.utils.NumberUtils;
import com.minelin.zhuanqianbao.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CuXiaoFeedBackActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Tag items behind the grid, cleared and refilled from each successful init response.
     */
    private List<FeedBackItem> list = new ArrayList<>();
    private GridView gridView;
    private EditText content;
    private FeedBackListAdapter listAdapter;
    private XListView listView;
    private TextView count;
    /**
     * Null until the first successful getMyFeedbackInit response creates it; reportFeedback and
     * the submit check read the selected tags from it.
     */
    private FeedbackGridAdapter adapter;
    /**
     * One-based number of the last requested page; onRefresh sets it to 1 and onLoadMore
     * increments it before each request.
     */
    private int page = 1;
    /**
     * Accumulated past feedback shown by listAdapter; replaced on page 1 and on a successful
     * submit, extended on later pages.
     */
    private ArrayList<FeedBackList> reviewList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cuxiao_feedback);
        initView();
        getFeedbackInit();
        setLastUpdateTime();
    }

    private void getFeedbackInit() {
        showProgressDialog(R.string.loading);
        GetMyFeedbackInitRequest request = new GetMyFeedbackInitRequest();
        // The page number goes out as a string with a fixed page size of ten rows; the same call
        // serves the initial load, refresh and load-more.
        request.setPage("" + page);
        request.setRows("10");
        makeJSONRequest(request, 1);
    }

    private void reportFeedback() {
        showProgressDialog(R.string.loading);
        ReportFeedbackTagRequest request = new ReportFeedbackTagRequest();
        request.setFeedContent(content.getText().toString());
        JSONArray array = new JSONArray();
        // With no tag list from the adapter, the array carries the single integer 0 in place of
        // tag names; otherwise it holds each selected tag string in the adapter's order.
        if (adapter.getFeedbackCount() == null) {
            array.add(0);
        } else {
            for (String feedbackType : adapter.getFeedbackCount()) {
                array.add(feedbackType);
            }
        }
        request.setTagNames(array);
        // Asks for the first page of ten, matching the handler's reset of page to 1.
        request.setPage("1");
        request.setRows("10");
        makeJSONRequest(request, 1);
    }

    private void initView() {
        listView = (XListView) findViewById(R.id.listView);
        // Inflated without a parent and added as a list header, so the form scrolls together with
        // the feedback rows.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_cuxiao_feedback_header, null);
        content = (EditText) view.findViewById(R.id.content);
        // 设置此项ScrollView以及EditText能够滑动
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        count = (TextView) view.findViewById(R.id.count);
        gridView = (GridView) view.findViewById(R.id.gridView);
        listView.addHeaderView(view);
        listAdapter = new FeedBackListAdapter(this);
        listView.setAdapter(listAdapter);

        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {

                page = 1;
                getFeedbackInit();
            }

            @Override
            public void onLoadMore() {
                page++;
                getFeedbackInit();
            }
        });

        // Shows the current length over 500, e.g. "0/500" for an empty box; the watcher below
        // keeps it current.
        count.setText(content.getText().toString().length() + "/500");
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The outer class is named because this method's count parameter shadows the
                // TextView field; typing a twelfth character shows "12/500".
                CuXiaoFeedBackActivity.this.count.setText(content.getText().toString().length() + "/500");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
    }


    @Override
    public void handleSuccessResponse(String method, BaseResponseEntity responseEntity) {

        closeProgressDialog();
        if (method.equals("getMyFeedbackInit")) {
            GetMyFeedbackInitResponse response = (GetMyFeedbackInitResponse) responseEntity;
            if (response.getHead().getStatus().equals("200")) {
                // Every successful init response, including refresh and load-more, rebuilds the
                // tag items and replaces the grid adapter with a new one.
                String[] temp = response.getBody().getTags();
                list.clear();
                for (int i = 0; i < temp.length; i++) {
                    FeedBackItem item = new FeedBackItem();
                    item.setTag(temp[i]);
                    list.add(item);
                }

                adapter = new FeedbackGridAdapter(this, list);
                gridView.setAdapter(adapter);
                ArrayList<FeedBackList> tempList = response.getBody().getPageFeedListView().getList();
                // After a refresh resets page to 1, the old rows are dropped; a load-more to page
                // 2 appends its rows after page 1's.
                if (page == 1) {
                    reviewList.clear();
                }

                reviewList.addAll(tempList);
                listAdapter.setList(reviewList);
                listAdapter.notifyDataSetChanged();
                // Load-more stays enabled only while the server reports more pages.
                if (response.getBody().getPageFeedListView().isHasMore()) {
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }

            } else if (response.getHead().getStatus().equals("203")) {
                // Status 203 clears the stored token and balance, opens LoginActivity and calls
                // close(); a 203 to a submit takes the same steps.
                ManagerApplication.getInstance().setToken("");
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                ManagerApplication.getInstance().setAllBalance("");
                ManagerApplication.getInstance().close();
            } else {
                Toast.makeText(this, response.getHead().getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        if (method.equals("reportFeedbackTag")) {
            ReportFeedbackTagResponse response = (ReportFeedbackTagResponse) responseEntity;
            if (response.getHead().getStatus().equals("200")) {
                // The returned first page, new feedback included, replaces reviewList, so that the
                // next load-more continues from it.
                page = 1;
                reviewList.clear();
                reviewList.addAll(response.getBody().getPageFeedListView().getList());
                listAdapter.setList(reviewList);
                listAdapter.notifyDataSetChanged();
            } else if (response.getHead().getStatus().equals("203")) {
                ManagerApplication.getInstance().setToken("");
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                ManagerApplication.getInstance().setAllBalance("");
                ManagerApplication.getInstance().close();
            } else {
                Toast.makeText(this, response.getHead().getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        // Runs after every response of either kind and any status, so the pull indicators stop
        // even after a failure status or a submit.
        listView.stopLoadMore();
        listView.stopRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back:
                onBackPressed();
                break;

            case R.id.submit:
                // Submit is refused only when the trimmed text is empty and no tag is selected, so
                // tags alone are enough; text with emoji is refused even when tags are chosen.
                if (content.getText().toString().trim().length() == 0 && adapter.getFeedbackCount().size() == 0) {
                    Toast.makeText(this, "请输入反馈信息", Toast.LENGTH_SHORT).show();
                } else if (NumberUtils.containsEmoji(content.getText().toString().trim())) {
                    Toast.makeText(this, "不支持输入表情符号", Toast.LENGTH_SHORT).show();
                } else {
                    reportFeedback();
                }
                break;


        }
    }

    private String formatDateTime(long time) {
        // Formats as month-day hour:minute in the default locale and time zone; a time of 0 yields
        // the empty string instead.
        SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        return (0 == time) ? "" : mDateFormat.format(new Date(time));
    }

    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());

        // The current time is not 0, so the text is non-empty; listView is set by initView earlier
        // in onCreate.
        if (!text.equals("")) {
            if (listView != null) {
                listView.setRefreshTime(text);
            }
        }
    }
}
