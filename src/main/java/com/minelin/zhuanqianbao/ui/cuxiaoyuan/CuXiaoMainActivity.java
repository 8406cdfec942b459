/*
 * Hosts three tabbed fragments in a ViewPager and acts as the single network gateway for them:
 * fragments call the public request methods here, and handleSuccessResponse routes each reply by
 * its action string back to the matching fragment or to ManagerApplication. A status of "203" on
 * several replies clears the saved token and balance, opens LoginActivity and calls close() on the
 * application. A broadcast receiver reloads the balance, and a preference flag decides whether a
 * chain of five overlay layouts is shown 1.5 seconds after start. Pressing back twice within two
 * seconds ends the process.
 */
package com.minelin.zhuanqianbao.ui.cuxiaoyuan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.base.BaseFragmentActivity;
import com.minelin.zhuanqianbao.base.ManagerApplication;
import com.minelin.zhuanqianbao.network.CNOBindingCheckRequest;
import com.minelin.zhuanqianbao.network.CNOBindingCheckResponse;
import com.minelin.zhuanqianbao.network.CNOBindingSendMsgRequest;
import com.minelin.zhuanqianbao.network.CNOBindingSendMsgResponse;
import com.minelin.zhuanqianbao.network.CNoBindingInitRequest;
import com.minelin.zhuanqianbao.network.CNoBindingInitResponse;
import com.minelin.zhuanqianbao.network.GetMyMainBalanceRequest;
import com.minelin.zhuanqianbao.network.GetMyMainBalanceResponse;
import com.minelin.zhuanqianbao.network.GetMyRankingListRequest;
import com.minelin.zhuanqianbao.network.GetMyRankingListResponse;
import com.minelin.zhuanqianbao.network.GetUserInfoRequest;
import com.minelin.zhuanqianbao.network.GetUserInfoResponse;
import com.minelin.zhuanqianbao.network.LoginBody;
import com.minelin.zhuanqianbao.network.MyRankingList;
import com.minelin.zhuanqianbao.network.UpdateUserInfoRequest;
import com.minelin.zhuanqianbao.network.UpdateUserInfoResponse;
import com.minelin.zhuanqianbao.network.UploadPhotoRequest;
import com.minelin.zhuanqianbao.network.UploadPhotoResponse;
import com.minelin.zhuanqianbao.tabpage.CuXiaoTabPageIndicator;
import com.minelin.zhuanqianbao.tabpage.IconPagerAdapter;
import com.minelin.zhuanqianbao.ui.LoginActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.fragment.CuXiaoMyFragment;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.fragment.IndexFragment;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.fragment.ScoreRankFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CuXiaoMainActivity extends BaseFragmentActivity implements View.OnClickListener{

	/**
	 * Tab titles in page order; CONTENT, ICONS and fragmentList must stay aligned index by index,
	 * and CONTENT.length is the page count.
	 */
	private static final int[] CONTENT = new int[] { R.string.main_index,
		R.string.main_score,  R.string.main_mine };

	private static final int[] ICONS = new int[] { R.drawable.tab_index,
		R.drawable.tab_score, R.drawable.tab_my };
	/**
	 * Holds the three fixed fragment instances that the adapter serves and that response handling
	 * calls directly.
	 */
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	private TabAdapter adapter;
	private CuXiaoTabPageIndicator indicator;
	private ViewPager pager;
	private IndexFragment indexFragment;
	private ScoreRankFragment scoreRankFragment;
	private CuXiaoMyFragment cuXiaoMyFragment;
	private LinearLayout layout01,layout02,layout03,layout04,layout05;
	/**
	 * Kept so initNext can read and write the "first" flag.
	 */
	private SharedPreferences mPreference;
	/**
	 * Kept in a field because onBackPressed unregisters it just before exiting.
	 */
	BroadcastReceiver receiver;
	/**
	 * Read from ManagerApplication once when the activity is built; onActivityResult may overwrite
	 * these three values, and the request methods send whatever they currently hold.
	 */
	private String merchantId = ManagerApplication.getInstance().getMerchantId();
	private String shopId = ManagerApplication.getInstance().getShopId();
	private String cashierNo = ManagerApplication.getInstance().getCashierNo();
	/**
	 * Fragments are built before initTab because the adapter reads fragmentList, and initView must
	 * run before the handler can change the overlay layouts.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main1);
		initFragment();
		initTab();
		initView();
		initNext();
		getMyBalance();
		// Any "android.intent.action.MY_BROADCAST" intent triggers a fresh balance request, so
		// other screens can force the index tab to refresh.
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.MY_BROADCAST");

		// 新建BroadcastReceiver
		 receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				getMyBalance();
			}
		};

		// 注册BroadcastReceiver
		registerReceiver(receiver, filter);
		// Created on the main thread, so messages posted from the Timer threads in initNext are
		// handled there and may touch views; it is assigned later in onCreate than the initNext
		// call, which is covered by the 1500 ms timer delay.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// 10000 hides every overlay; 10001 shows only layout01, the first step of the
				// sequence that onClick advances.
				if (msg.what == 10000) {

					layout01.setVisibility(View.GONE);
					layout02.setVisibility(View.GONE);
					layout03.setVisibility(View.GONE);
					layout04.setVisibility(View.GONE);
					layout05.setVisibility(View.GONE);
				}
				else if (msg.what == 10001)
				{

					layout01.setVisibility(View.VISIBLE);
					layout02.setVisibility(View.GONE);
					layout03.setVisibility(View.GONE);
					layout04.setVisibility(View.GONE);
					layout05.setVisibility(View.GONE);
				}
			}
		};
	}
	/**
	 * Every overlay layout reports its clicks to onClick.
	 */
	private void initView()
	{
		layout01 = (LinearLayout)findViewById(R.id.layout01);
		layout02 = (LinearLayout)findViewById(R.id.layout02);
		layout03 = (LinearLayout)findViewById(R.id.layout03);
		layout04 = (LinearLayout)findViewById(R.id.layout04);
		layout05 = (LinearLayout)findViewById(R.id.layout05);
		layout01.setOnClickListener(this);
		layout02.setOnClickListener(this);
		layout03.setOnClickListener(this);
		layout04.setOnClickListener(this);
		layout05.setOnClickListener(this);
	}
	private void initFragment() {
		indexFragment = new IndexFragment();
		scoreRankFragment = new ScoreRankFragment();
		cuXiaoMyFragment = new CuXiaoMyFragment();
		fragmentList.add(indexFragment);
		fragmentList.add(scoreRankFragment);
		fragmentList.add(cuXiaoMyFragment);
	}
	/**
	 * Reply arrives as action "userinfo" and is handed to the "mine" fragment.
	 */
	public void getUserInfo()
	{
		showProgressDialog(R.string.loading);
		GetUserInfoRequest request=new GetUserInfoRequest();
		makeJSONRequest(request, 1);
	};
	/**
	 * Sends the bitmap with the current token under the fixed name "header.jpg"; on success the
	 * returned image URL is stored as the avatar and the fragment reloads its header.
	 */
	public void uploadPhoto(Bitmap file)
	{
		showProgressDialog(R.string.loading);
		UploadPhotoRequest request=new UploadPhotoRequest();
		request.setFile(file);
		request.setToken(ManagerApplication.getInstance().getToken());
		request.setFilename("header.jpg");
		makePostFileRequest(request, 1);
	};
	/**
	 * Page size is fixed at ten rows; the reply carries a hasMore flag that the ranking fragment
	 * gets along with the list.
	 */
	public void getMyAllRanking(int page,String type)
	{
		showProgressDialog(R.string.loading);
		GetMyRankingListRequest request=new GetMyRankingListRequest();
		request.setRows("10");
		request.setPage(""+page);
		request.setType(type);
		makeJSONRequest(request, 1);
	};
	/**
	 * Unlike the other requests it shows no progress dialog, since it also runs silently on start
	 * and on every broadcast; its handler still calls closeProgressDialog.
	 */
	public void getMyBalance()
	{
		GetMyMainBalanceRequest request=new GetMyMainBalanceRequest();
		makeJSONRequest(request, 1);
	};
	public void setMyLeader(String myLeader)
	{
		cuXiaoMyFragment.myLeaderText(myLeader);
	};
	/**
	 * Sends the merchant, shop and cashier values, which onActivityResult may have replaced, plus
	 * the role from ManagerApplication.
	 */
	public void updateInfo()
	{
		showProgressDialog(R.string.loading);
		UpdateUserInfoRequest request=new UpdateUserInfoRequest();
		request.setMerchantId(merchantId);
		request.setShopId(shopId);
		request.setCashierNo(cashierNo);
		String role=ManagerApplication.getInstance().getUserRole();
		request.setRole(role);
		makeJSONRequest(request, 1);
	};
	/**
	 * Requests the chargers for the current shop; the reply fills the fragment's leader list via
	 * setLeaderList.
	 */
	public void getMyLeader()
	{
		showProgressDialog(R.string.loading);
		CNoBindingInitRequest request=new CNoBindingInitRequest();
		request.setShopId(shopId );
		makeJSONRequest(request, 1);
	};
	/**
	 * The charger id is read from the fragment, so the leader list from getMyLeader is expected to
	 * be loaded and one chosen first.
	 */
	public void sendMessage()
	{
		showProgressDialog(R.string.loading);
		CNOBindingSendMsgRequest request=new CNOBindingSendMsgRequest();
		request.setAccount(ManagerApplication.getInstance().getAccount());
		request.setCashierNo(cashierNo );
		request.setChargerId(cuXiaoMyFragment.getLeaderId());
		makeJSONRequest(request, 1);
	};
	/**
	 * Sends the code the user entered with account, shop and cashier number; status "200" tells
	 * the fragment the binding succeeded.
	 */
	public void getSaleNo(String code)
	{
		showProgressDialog(R.string.loading);
		CNOBindingCheckRequest request=new CNOBindingCheckRequest();
		request.setCashierNo(cashierNo);
		request.setAccount(ManagerApplication.getInstance().getAccount());
		request.setShopId(shopId);
		request.setCode(code);
		makeJSONRequest(request, 1);
	};
	/**
	 * Each block tests the action independently rather than with else-if, but a reply matches at
	 * most one; the response is cast to the type that pairs with that action. Every branch closes
	 * the progress dialog first, and any unlisted status shows the server's message as a toast.
	 */
	@Override
	public void handleSuccessResponse(String action,BaseResponseEntity responseEntity) {
		if(action.equals("userinfo"))
		{
			closeProgressDialog();
			GetUserInfoResponse response= (GetUserInfoResponse)responseEntity;
			// Status "200" passes the login body to the "mine" fragment; "203" forces a new login.
			if (response.getHead().getStatus().equals("200")) {
					LoginBody userInfoData = response.getBody();
				cuXiaoMyFragment.setUserInfoData(userInfoData);
			}else if (response.getHead().getStatus().equals("203")) {
				// Session-expired path: token and cached balance are cleared before close(), the
				// same four steps repeated in the ranking, balance and update branches.
				ManagerApplication.getInstance().setToken("");
				Intent intent=new Intent(CuXiaoMainActivity.this,LoginActivity.class);
				startActivity(intent);
				ManagerApplication.getInstance().setAllBalance("");
				ManagerApplication.getInstance().close();
			}else {
				Toast.makeText(CuXiaoMainActivity.this, response.getHead().getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
		if(action.equals("uploadPhoto"))
		{
			closeProgressDialog();
			UploadPhotoResponse response= (UploadPhotoResponse)responseEntity;
			if (response.getHead().getStatus().equals("200")) {
				Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
				ManagerApplication.getInstance().setAvatar(response.getBody().getImg());
				cuXiaoMyFragment.getHeader();
			}else {
				Toast.makeText(CuXiaoMainActivity.this, response.getHead().getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
		if(action.equals("getMyRankingList"))
		{
			closeProgressDialog();
			GetMyRankingListResponse response= (GetMyRankingListResponse)responseEntity;
			if (response.getHead().getStatus().equals("200")) {
				List<MyRankingList> myRankingDataList = response.getBody().getList();
				scoreRankFragment.refreshData(myRankingDataList,response.getBody().isHasMore());
			}else if (response.getHead().getStatus().equals("203")) {
				ManagerApplication.getInstance().setToken("");
				Intent intent=new Intent(CuXiaoMainActivity.this,LoginActivity.class);
				startActivity(intent);
				ManagerApplication.getInstance().setAllBalance("");
				ManagerApplication.getInstance().close();
			}else {
				Toast.makeText(CuXiaoMainActivity.this, response.getHead().getMessage(), Toast.LENGTH_SHORT).show();
			}

		}
		// Success updates the index tab and caches balance and points in ManagerApplication for
		// other screens.
		if(action.equals("getMyMainBalance"))
		{
			closeProgressDialog();
			GetMyMainBalanceResponse response= (GetMyMainBalanceResponse)responseEntity;
			if (response.getHead().getStatus().equals("200")) {
				indexFragment.updateAllBalance(response.getBody().getAllBalance());
				ManagerApplication.getInstance().setAllBalance(response.getBody().getAllBalance());
				ManagerApplication.getInstance().setAllIntegral(response.getBody().getAllIntegral());
			}else if (response.getHead().getStatus().equals("203")) {
				ManagerApplication.getInstance().setToken("");
				Intent intent=new Intent(CuXiaoMainActivity.this,LoginActivity.class);
				startActivity(intent);
				ManagerApplication.getInstance().setAllBalance("");
				ManagerApplication.getInstance().close();
			}else {
				Toast.makeText(CuXiaoMainActivity.this, response.getHead().getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
		// Success stores the returned promotion QR code and cashier number in ManagerApplication,
		// so later activities see the new values.
		if(action.equals("updateUserinfo"))
		{
			closeProgressDialog();
			UpdateUserInfoResponse response= (UpdateUserInfoResponse)responseEntity;
			if (response.getHead().getStatus().equals("200")) {
				Toast.makeText(CuXiaoMainActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
				cuXiaoMyFragment.isSuccess();
				ManagerApplication.getInstance().setSpreadQrcode(response.getBody().getSpreadQrcode());
				ManagerApplication.getInstance().setCashierNo(response.getBody().getCashierNo());
			}else if (response.getHead().getStatus().equals("203")) {
				ManagerApplication.getInstance().setToken("");
				Intent intent=new Intent(CuXiaoMainActivity.this,LoginActivity.class);
				startActivity(intent);
				ManagerApplication.getInstance().setAllBalance("");
				ManagerApplication.getInstance().close();
			}else if (response.getHead().getStatus().equals("400001")) {
				// Status "400001" gets a fixed message instead of the server text.
				Toast.makeText(CuXiaoMainActivity.this, "无效的员工号", Toast.LENGTH_SHORT).show();
			}else if (response.getHead().getStatus().equals("400002")) {
				// Status "400002" is passed to the fragment to handle rather than toasted.
				cuXiaoMyFragment.isAlreadyExist();
			}else {
				Toast.makeText(CuXiaoMainActivity.this, response.getHead().getMessage(), Toast.LENGTH_SHORT).show();
			}

		}
		// The cNoBinding replies below have no "203" branch; non-200 statuses only show the server
		// message.
		if(action.equals("cNoBindingInit"))
		{
			closeProgressDialog();
			CNoBindingInitResponse response= (CNoBindingInitResponse)responseEntity;
			if (response.getHead().getStatus().equals("200")) {
				cuXiaoMyFragment.setLeaderList(response.getBody().getChargers());

			}else {
				Toast.makeText(CuXiaoMainActivity.this, response.getHead().getMessage(), Toast.LENGTH_SHORT).show();
			}

		}
		if(action.equals("cNOBindingSendMsg"))
		{
			closeProgressDialog();
			CNOBindingSendMsgResponse response= (CNOBindingSendMsgResponse)responseEntity;
			if (response.getHead().getStatus().equals("200")) {
				Toast.makeText(CuXiaoMainActivity.this,"发送成功",Toast.LENGTH_SHORT).show();
			}else {
				Toast.makeText(CuXiaoMainActivity.this, response.getHead().getMessage(), Toast.LENGTH_SHORT).show();
			}

		}
		if(action.equals("cNOBindingCheck"))
		{
			closeProgressDialog();
			CNOBindingCheckResponse response= (CNOBindingCheckResponse)responseEntity;
			if (response.getHead().getStatus().equals("200")) {
				cuXiaoMyFragment.isAuthorizationSuccess();
			}else {
				Toast.makeText(CuXiaoMainActivity.this, response.getHead().getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * The indicator is bound to the pager after its listener is set; the listener's callbacks do
	 * nothing.
	 */
	private void initTab() {
		adapter = new TabAdapter(getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
        // With three pages, a limit of 3 keeps every fragment attached, so the direct fragment
        // calls in handleSuccessResponse always reach live views.
        pager.setOffscreenPageLimit(3);
		indicator = (CuXiaoTabPageIndicator) findViewById(R.id.indicator);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int i) {}

			@Override
			public void onPageScrolled(int i, float v, int i2) {}

			@Override
			public void onPageSelected(int i) {}
		});
		indicator.setViewPager(pager);
		indicator.setVisibility(View.VISIBLE);
	}

	/**
	 * Serves the preset fragments and icons by position; position 0 is the index tab, 1 the score
	 * ranking, 2 the "mine" page.
	 */
	class TabAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

		public TabAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Returns the stored instance instead of creating one, so the activity's fragment fields
		 * and the pager show the same objects.
		 */
		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getResources().getString(CONTENT[position]);
		}

		@Override
		public int getIconResId(int index) {
			return ICONS[index];
		}

		@Override
		public int getCount() {
			return CONTENT.length;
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
	/**
	 * Tapping an overlay hides it and shows the next; from layout01, role "1" goes to layout02 and
	 * any other role skips to layout03, and layout05 ends the chain with nothing shown.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout01:
				if (ManagerApplication.getInstance().getUserRole().equals("1"))
				{
					layout01.setVisibility(View.GONE);
					layout02.setVisibility(View.VISIBLE);
				}else {
					layout01.setVisibility(View.GONE);
					layout03.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.layout02:
				layout02.setVisibility(View.GONE);
				layout03.setVisibility(View.VISIBLE);
				break;
			case R.id.layout03:
				layout03.setVisibility(View.GONE);
				layout04.setVisibility(View.VISIBLE);
				break;
			case R.id.layout04:
				layout04.setVisibility(View.GONE);
				layout05.setVisibility(View.VISIBLE);
				break;
			case R.id.layout05:
				layout05.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Static, so it is shared across instances; true only during the two seconds after a first
	 * back press.
	 */
	private static boolean isExit = false;

	private Handler handler;

	/**
	 * First press shows a hint and arms isExit, and a Timer thread clears it after 2000 ms; a
	 * second press inside that window unregisters the receiver and kills the process.
	 */
	@Override
	public void onBackPressed() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(CuXiaoMainActivity.this, "再按一次退出会赚", Toast.LENGTH_SHORT).show();
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				public void run() {
					isExit = false;
				}
			}, 2000);
		}else {
			unregisterReceiver(receiver);
			System.exit(0);
		}
	}
	/**
	 * Lets fragments reach the tab indicator.
	 */
	public CuXiaoTabPageIndicator getIndicator() {
		return indicator;
	}
	/**
	 * Result codes 10, 12 and 14 carry a chosen merchant, shop and cashier number; each replaces
	 * the field used by later requests and updates the fragment. A null intent is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode== 10&&data!=null)
		{
			String merchantStr=data.getExtras().getString("merchantName");
			merchantId=data.getExtras().getString("merchantId");
			cuXiaoMyFragment.setMerchantName(merchantStr,merchantId);
		}
		if (resultCode== 12&&data!=null)
		{
			String shopStr=data.getExtras().getString("shopName");
			shopId=data.getExtras().getString("shopId");
			cuXiaoMyFragment.setShopName(shopStr,shopId);
		}
		if (resultCode== 14&&data!=null)
		{
			cashierNo=data.getExtras().getString("cashierNo");
			cuXiaoMyFragment.setCashierNo(cashierNo);
		}
	}
	/**
	 * The "first" flag defaults to true, so only the first launch on a device shows layout01; the
	 * flag is committed as false right away, so a crash before the overlay shows still skips it
	 * next time.
	 */
	public void initNext() {
		mPreference = PreferenceManager.getDefaultSharedPreferences(this);
		// Both branches wait 1500 ms on a background Timer and then post to handler, differing
		// only in the message: 10001 on first run, 10000 otherwise.
		boolean firstFlag = mPreference.getBoolean("first", true);
		if (firstFlag) {
			mPreference.edit().putBoolean("first", false).commit();
			Timer timer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					handler.sendEmptyMessage(10001);
				}
			};
			timer.schedule(task, 1500);
		} else {
			Timer timer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					handler.sendEmptyMessage(10000);
				}
			};
			timer.schedule(task, 1500);
		}
	}
}
