/*
 * Main tabbed screen whose pages depend on the user role: role "3" gets index, staff-management
 * and mine tabs, and any other role gets index and mine. initFragment fills fragmentList, and
 * TabAdapter re-reads the role to pick titles, icons and count from the matching arrays, so the
 * list order and the array order must agree. Each public request method shows a progress dialog
 * and sends a request. handleSuccessResponse closes that dialog, dispatches on the action name and
 * pushes results into the fragments, sending the user to login on status "203". Staff paging state
 * (page, clear) is kept between requests, and back must be pressed twice within two seconds to
 * exit.
 */
package com.minelin.zhuanqianbao.ui.cuxiaoyuan;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.base.BaseFragmentActivity;
import com.minelin.zhuanqianbao.base.ManagerApplication;
import com.minelin.zhuanqianbao.network.GetStaffListRequest;
import com.minelin.zhuanqianbao.network.GetStaffListResponse;
import com.minelin.zhuanqianbao.network.GetUserInfoRequest;
import com.minelin.zhuanqianbao.network.GetUserInfoResponse;
import com.minelin.zhuanqianbao.network.LoginBody;
import com.minelin.zhuanqianbao.network.UnBindStaffRequest;
import com.minelin.zhuanqianbao.network.UnBindStaffResponse;
import com.minelin.zhuanqianbao.network.UploadPhotoRequest;
import com.minelin.zhuanqianbao.network.UploadPhotoResponse;
import com.minelin.zhuanqianbao.tabpage.CuXiaoTabPageIndicator;
import com.minelin.zhuanqianbao.tabpage.IconPagerAdapter;
import com.minelin.zhuanqianbao.ui.LoginActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.fragment.DianZhuIndexFragment;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.fragment.DianZhuMyFragment;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.fragment.EmploreeManagerFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DianZhuMainActivity extends BaseFragmentActivity  implements View.OnClickListener{

	private ViewPager pager;
	private CuXiaoTabPageIndicator indicator;
	
	private TabAdapter adapter;
	
	/**
	 * Static, so it is shared by all instances; the first back press sets it and a Timer thread
	 * clears it 2000 ms later.
	 */
	private static boolean isExit = false; //是否退出
	
	/**
	 * Titles and icons per role, where index i in each array belongs to fragmentList entry i; the
	 * DZ arrays have three entries and the DY arrays two, matching initFragment.
	 */
	private static final int[] DZCONTENT = new int[] { R.string.main_index,R.string.main_emploree,R.string.main_mine };
	private static final int[] DYCONTENT = new int[] { R.string.main_index,R.string.main_mine };
	private static final int[] DZICONS = new int[] { R.drawable.tab_index,R.drawable.tab_emploree,R.drawable.tab_my };
	private static final int[] DYICONS = new int[] { R.drawable.tab_index,R.drawable.tab_my };
	
	/**
	 * Filled in initFragment before initTab attaches the adapter, whose getItem returns these
	 * instances.
	 */
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	private DianZhuIndexFragment indexFragment;
	private EmploreeManagerFragment emploreeManagerFragment;
	private DianZhuMyFragment dianZhuMyFragment;
	
	/**
	 * page is set only by getStaffList and stays 0 until then; clear is handed to refreshData with
	 * the next staff list reply.
	 */
	private int page; //当前的页数
	private boolean clear; //当前是否要刷新
	
	BroadcastReceiver receiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_main1);
		initFragment();
		initTab();
		initView();
	}

	private void initView() {
		
	}
	
	/**
	 *  初始化Fragment
	 */
	private void initFragment() {
		// All three fragments are built even when the staff tab is not shown, so the fields used
		// in the handlers are never null.
		indexFragment = new DianZhuIndexFragment();
		emploreeManagerFragment = new EmploreeManagerFragment();
		dianZhuMyFragment = new DianZhuMyFragment();
		//如果当前是店主
		if(ManagerApplication.getInstance().getUserRole().equals("3")){
			fragmentList.add(indexFragment);
			fragmentList.add(emploreeManagerFragment);
			fragmentList.add(dianZhuMyFragment);
		}
		else{
			fragmentList.add(indexFragment);
			fragmentList.add(dianZhuMyFragment);
		}
	}
	
	/**
	 * 获取用户信息
	 */
	public void getUserInfo(){
		showProgressDialog(R.string.loading);
		GetUserInfoRequest request = new GetUserInfoRequest();
		makeJSONRequest(request, 1);
	}
	
	/**
	 * 修改头像
	 * @param file  图片
	 */
	public void uploadPhoto(Bitmap file){
		showProgressDialog(R.string.loading);
		// Sent as a file upload with the stored token; on success the returned image becomes the
		// stored avatar.
		UploadPhotoRequest request = new UploadPhotoRequest();
		request.setFile(file);
		request.setToken(ManagerApplication.getInstance().getToken());
		request.setFilename(""+"header.jpg");
		makePostFileRequest(request, 1);
	}
	
	/**
	 * 请求员工列表
	 * @param page   当前页数
	 * @param clear  是否更新
	 */
	public void getStaffList(int page,boolean clear){
		// Saved so the reply handler can pass clear through, and so getNewStaffList can later
		// reload up to this page.
		this.page = page;
		this.clear = clear;
		showProgressDialog(R.string.loading);
		GetStaffListRequest  request = new GetStaffListRequest();
		request.setPage(page);
		// Fixed page size of 15; getNewStaffList and deleteStaff multiply page by the same 15.
		request.setRows(15);
		makeJSONRequest(request, 1);
	}
	
	/**
	 * 更新数据
	 */
	private void getNewStaffList(boolean clear){
		this.clear = clear;
		showProgressDialog(R.string.loading);
		GetStaffListRequest  request = new GetStaffListRequest();
		// Reloads everything fetched so far in one request: page 1 with page*15 rows, so after
		// loading page 3 it asks for 45 rows. If getStaffList has not run yet, page is 0 and 0
		// rows are asked for.
		request.setPage(1);
		request.setRows(page*15);
		makeJSONRequest(request, 1);
	}
	
	/**
	 * 删除或恢复
	 * @param page  当前页数
	 */
	public void deleteStaff(int page){
		showProgressDialog(R.string.loading);
		UnBindStaffRequest request = new UnBindStaffRequest();
		request.setSelId(emploreeManagerFragment.getStaffSelId());
		// Flips the fragment's state: 0 becomes 1, and any other value becomes 0.
		request.setState(emploreeManagerFragment.getState()==0?1:0);
		// The reply carries the refreshed list, fetched like getNewStaffList as page 1 with
		// page*15 rows, so page 2 asks for 30 rows.
		request.setPage(1);
		request.setRows(page*15);
		makeJSONRequest(request, 1);
	}

	@Override
	public void handleSuccessResponse(String action, BaseResponseEntity responseEntity) {
		// Each action has its own if, and each branch closes the progress dialog opened by the
		// matching request.
		if (action.equals("userinfo")) {
			closeProgressDialog();
			GetUserInfoResponse response = (GetUserInfoResponse) responseEntity;
			if (response.getHead().getStatus().equals("200")) {
				LoginBody userInfoData = response.getBody();
				dianZhuMyFragment.setUserInfoData(userInfoData);
			} else if (response.getHead().getStatus().equals("203")) {
				ManagerApplication.getInstance().setToken("");
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				ManagerApplication.getInstance().close();
			} else {
				Toast.makeText(this, response.getHead().getMessage(),Toast.LENGTH_SHORT).show();
			}

		}
		// Upload has no "203" branch; any status other than "200" just shows the server message.
		if (action.equals("uploadPhoto")) {
			closeProgressDialog();

			UploadPhotoResponse response = (UploadPhotoResponse) responseEntity;
			if (response.getHead().getStatus().equals("200")) {
				Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
				// setAvatar runs before dianZhuMyFragment.getHeader is called.
				ManagerApplication.getInstance().setAvatar(response.getBody().getImg());
				dianZhuMyFragment.getHeader();
			} else {
				Toast.makeText(this, response.getHead().getMessage(),Toast.LENGTH_SHORT).show();
			}
		}
		if (action.equals("getStaffList")) {
			closeProgressDialog();

			GetStaffListResponse response = (GetStaffListResponse) responseEntity;
			if (response.getHead().getStatus().equals("200")) {
				emploreeManagerFragment.refreshData(response.getBody().getStaff().getList(),response.getBody().getStaff().isHasMore(),clear);
				
			} else if (response.getHead().getStatus().equals("203")) {
				ManagerApplication.getInstance().setToken("");
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				ManagerApplication.getInstance().close();
			} else {
				Toast.makeText(this, response.getHead().getMessage(),Toast.LENGTH_SHORT).show();
			}
		}
		if (action.equals("unBindStaff")) {
			closeProgressDialog();

			UnBindStaffResponse response = (UnBindStaffResponse) responseEntity;
			if (response.getHead().getStatus().equals("200")) {
				// Always passes true, so the list reloaded after a delete or restore is handed
				// over with clear set.
				emploreeManagerFragment.refreshData(response.getBody().getStaff().getList(),response.getBody().getStaff().isHasMore(),true);
			} else if (response.getHead().getStatus().equals("203")) {
				ManagerApplication.getInstance().setToken("");
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				ManagerApplication.getInstance().close();
			} else {
				Toast.makeText(this, response.getHead().getMessage(),Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private void initTab() {
		adapter = new TabAdapter(getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		if(ManagerApplication.getInstance().getUserRole().equals("3")){
			// A limit of at least the page count minus one keeps every tab's fragment alive while
			// swiping, so the handlers can update fragments that are off screen.
			pager.setOffscreenPageLimit(3);
		}else{
			pager.setOffscreenPageLimit(2);
		}

		indicator = (CuXiaoTabPageIndicator) findViewById(R.id.indicator);
		// All three callbacks are empty.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		// Attached only after the pager has its adapter.
		indicator.setViewPager(pager);
		indicator.setVisibility(View.VISIBLE);

	}

	@Override
	public void onClick(View v) {
		// No view ids are handled, so clicks do nothing.
		switch (v.getId()) {

		}
	}

	class TabAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

		public TabAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			// Returns the instance built in initFragment instead of a new one, so the fields above
			// point to the fragments the pager shows.
			return fragmentList.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return ManagerApplication.getInstance().getUserRole().equals("3")?getResources().getString(DZCONTENT[position]):
				getResources().getString(DYCONTENT[position]);
		}

		@Override
		public int getIconResId(int index) {
			return ManagerApplication.getInstance().getUserRole().equals("3")?DZICONS[index]:DYICONS[index];
		}

		@Override
		public int getCount() {
			// Uses the same role test as initFragment: 3 pages for role "3", otherwise 2.
			return ManagerApplication.getInstance().getUserRole().equals("3")?DZCONTENT.length:DYCONTENT.length;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
	}

	@Override
	public void onBackPressed() {
		// The first press shows a toast and sets isExit; a second press before the timer clears it
		// calls System.exit(0), which ends the process rather than finishing the activity.
		if (!isExit) {
			isExit = true;
			Toast.makeText(this, "再按一次退出会赚", Toast.LENGTH_SHORT).show();
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 2秒后重置退出标记
		} else {
			System.exit(0);
		}
	}
	
	public CuXiaoTabPageIndicator getIndicator() {
		return indicator;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When a screen launched from here returns result code 80, every loaded staff page is
		// reloaded with clear set.
		if(resultCode == 80){
			getNewStaffList(true);
		}
	}
}
