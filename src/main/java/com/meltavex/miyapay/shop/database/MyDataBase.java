/*
 * Stores the shop's payment history in a local SQLite file through the Android helper. onCreate
 * builds four tables the first time the file is opened: trade records, per-user payments,
 * per-order line items and a commodity log. Each insert or update method opens a writable handle,
 * writes and closes it. Each query returns an open cursor. Cursors from the single-argument query,
 * querytradetype and queryshop are kept in the cursor field, where close() releases the latest
 * one. insertShopinfo and insertinfo read their line items from the static
 * WebViewActivity.commodityInfos list, so that list must be filled first.
 */
package com.meltavex.miyapay.shop.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.meltavex.miyapay.activity.WebViewActivity;

public class MyDataBase extends SQLiteOpenHelper {

	/**
	 * onUpgrade is empty, and onCreate runs only when the file does not exist yet, so a schema
	 * change here reaches only fresh installs.
	 */
	private static int DB_VERSION = 1;
	private static String DB_NAME = "Info";
	private static String TAG = "dbtest";
	private static final String recordInfo = "recordInfo";//记录
	private static final String idInfo = "idInfo";
	private static final String shopInfo = "shopInfo";

	private SQLiteDatabase db = null;
	private Cursor cursor = null;
	private String userid;
	private String date;
	private String outtradeno;
	private String paytype;

	@Override
	public void onCreate(SQLiteDatabase db) {
		this.db = db;
		// A SQLException is logged and not rethrown.
		try {
			// The date columns are compared with date(date)=date('now','localtime') in the queries
			// below, so stored times need a form SQLite's date() parses, such as YYYY-MM-DD
			// HH:MM:SS.
			db.execSQL("create table recordInfo(id INTEGER PRIMARY KEY,"
					+ "outtrade_state varchar(20),outtrade_no varchar(50),gtotal_fee varchar(20),"
					+ "date datetime)");
			db.execSQL("create table idInfo(id INTEGER PRIMARY KEY,userid varchar(50),date datetime,"
					+ "outtradeno varchar(50),paytype varchar(10))");
			db.execSQL("create table shopInfo(id INTEGER PRIMARY KEY,outtradeno varchar(50),name varchar(100),"
					+ "price varchar(20),quantity varchar(20),subTotal varchar(20))");
			db.execSQL("create table commodityInfo(id INTEGER PRIMARY KEY,outtradeno varchar(50),date datetime,"
					+ "paytype varchar(10))");
			Log.v("DataBaseHelper---", "onCreate recordInfo");
		} catch (SQLException e) {
			Log.w(DB_NAME, "create table error");

		}

	}
	// 插入交易记录 Record
	public boolean inserttraderecord(String outtrade_state, String gtotal_fee,
			String outtrade_no, String time) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("outtrade_state", outtrade_state);
		cv.put("gtotal_fee", gtotal_fee);
		cv.put("outtrade_no", outtrade_no);
		cv.put("date", time);
		// True is returned whatever insert reports, including its -1 failure result.
		db.insert(recordInfo, null, cv);
		Log.i(TAG, "增加一行");
		db.close();
		return true;
	}

	// 更新交易状态
	public void update(ContentValues values, String outtradeno) {
		SQLiteDatabase db = this.getWritableDatabase();

		// Every row with a matching outtrade_no is changed. String.valueOf turns a null outtradeno
		// into the text "null", so it then matches only rows holding that text.
		db.update(recordInfo, values, "outtrade_no=?",
				new String[] { String.valueOf(outtradeno) });
		db.close();
		Log.i(TAG, "更新一行");
	}

	public Cursor query() {
		// 查询最近10条历史交易记录
		SQLiteDatabase db = this.getReadableDatabase();
		// "limit 0,10" means offset 0 and at most ten rows. The order is the newest first by the
		// text of date. The caller must close this cursor, since it is not kept in the field.
		String sql = "select * from recordInfo order by date desc"
				+ " limit 0,10";
		Cursor cursor = db.rawQuery(sql, null);
		Log.i(TAG, "查询所有");
		return cursor;
	}

	// 插入用户的付款信息userid outtradeno date paytype
	public boolean insertIDinfo(String UserID, String outtradeno, String paytype, String time) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("userid", UserID);
		cv.put("date", time);
		cv.put("outtradeno", outtradeno);
		cv.put("paytype", paytype);
		db.insert(idInfo, null, cv);
		Log.i(TAG, "增加一行");
		db.close();
		return true;
	}

	// 插入商户的付款信息Shopinfo:outtradeno name price quantity subtotal
	public boolean insertShopinfo(String outtradeno) {
		SQLiteDatabase db = this.getWritableDatabase();
		// One ContentValues is reused across the loop. outtradeno is set once and each pass
		// overwrites the item fields, so three items give three rows sharing one order number.
		// SQLite column names ignore case, so "subtotal" fills subTotal.
		ContentValues cv1 = new ContentValues();
		cv1.put("outtradeno", outtradeno);
		for (int i = 0; i < WebViewActivity.commodityInfos.size(); i++) {
			System.out.println("===================存了"
					+ WebViewActivity.commodityInfos.size() + "次");
			String name = WebViewActivity.commodityInfos.get(i).getName();
			String price = WebViewActivity.commodityInfos.get(i).getPrice();
			String quantity = WebViewActivity.commodityInfos.get(i)
					.getQuantity();
			String subtotal = WebViewActivity.commodityInfos.get(i)
					.getSubtotal();
			cv1.put("name", name);
			cv1.put("price", price);
			cv1.put("quantity", quantity);
			cv1.put("subtotal", subtotal);
			cv1.put("quantity", quantity);
			db.insert(shopInfo, null, cv1);
			Log.i(TAG, "增加一行");
		}
		db.close();
		return true;
	}

	// 插入累计交易信息队列里
	public boolean insertinfo(String UserID, String outtradeNo, String payMentplatFrom,
			String time) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		ContentValues cv1=new ContentValues();
		Cursor cursor=db.query(shopInfo, new String[] { "userid", "date",
				"outtradeno", "paytype" }, null, null, null, null,
				"user_id desc");
		while(cursor.moveToNext())
		{
			userid = cursor.getString(cursor.getColumnIndex("userid"));
			outtradeno = cursor.getString(cursor.getColumnIndex("outtradeno"));
			date = cursor.getString(cursor.getColumnIndex("date"));
			paytype = cursor.getString(cursor.getColumnIndex("paytype"));
		}
		cv.put("userid", UserID);
		cv.put("date", time);
		cv.put("outtradeno", outtradeNo);
		cv.put("paytype", payMentplatFrom);
		db.insert(shopInfo, null, cv);
		cursor.moveToNext();
		for (int i = 0; i < WebViewActivity.commodityInfos.size(); i++) {
			String name = WebViewActivity.commodityInfos.get(i).getName();
			String price = WebViewActivity.commodityInfos.get(i).getPrice();
			String quantity = WebViewActivity.commodityInfos.get(i)
					.getQuantity();
			String subtotal = WebViewActivity.commodityInfos.get(i)
					.getSubtotal();
			cv1.put("name", name);
			cv1.put("price", price);
			cv1.put("subtotal", subtotal);
			cv1.put("quantity", quantity);
			db.insert(shopInfo, null, cv1);
			Log.i(TAG, "增加一行");
		}
		db.close();
		return true;
	}

	// 查询当日交易明细
	public Cursor query(String username) {
		SQLiteDatabase sdb = this.getReadableDatabase();
		// Joins each of the user's idInfo rows from today to the shopInfo rows with the same
		// outtradeno. This yields one row per line item, with the idInfo columns repeated. Only
		// idInfo has a date column, so the unqualified date is unambiguous.
		String sql = "SELECT idInfo.*,shopInfo.[name],shopInfo.[price],shopInfo.[quantity],shopInfo.[subTotal] FROM shopInfo,idInfo WHERE userid=? and shopInfo.[outtradeno] = idInfo.[outtradeno] and date(date)=date('now','localtime')";
		cursor = sdb.rawQuery(sql, new String[] { username });
		return cursor;
	}

	// 统计当日某交易方式的总数
	public Long querytradetype(String paytype) {
		SQLiteDatabase sdb = this.getReadableDatabase();
		// count() always yields one row, so moveToFirst succeeds. No matching payments today gives
		// 0. Three payments of this type today give 3.
		String sql = "select count(paytype) from idInfo where paytype = ? and date(date)=date('now','localtime')";
		cursor = sdb.rawQuery(sql, new String[] { paytype });
		cursor.moveToFirst();
		long result=cursor.getLong(0);
		return result;
	}

	// 查询交易单号
	public Cursor queryshop(String Outtradeno) {
		SQLiteDatabase sdb = this.getReadableDatabase();
		// The parameter binds the order number, and Outtradeno matches the outtradeno column
		// because SQLite column names ignore case.
		String sql = "select * from shopInfo where Outtradeno=?";
		cursor = sdb.rawQuery(sql, new String[] { Outtradeno });
		return cursor;
	}

	@Override
	public void close() {
		if (db != null) {
			db.close();
			db = null;
		}
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
	}


	public MyDataBase(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
