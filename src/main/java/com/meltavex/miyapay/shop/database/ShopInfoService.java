/*
 * Logs orders in the commodityInfo table created by MyDataBase and checks whether an order number
 * is already logged. Each call opens a handle from the helper.
 */
package com.meltavex.miyapay.shop.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meltavex.miyapay.bean.CommodityInfo;

public class ShopInfoService {
	private MyDataBase myDataBase;

	public ShopInfoService(Context context) {
		this.myDataBase = new MyDataBase(context);
	}

	public boolean insert(CommodityInfo commodityInfo) {
		SQLiteDatabase wdb = this.myDataBase.getWritableDatabase();
		String sql = "insert into commodityInfo(outtradeno,date,paytype) values(?,?,?)";
		Object obj[] = { commodityInfo.getSerialNo(), commodityInfo.getDate(),
				commodityInfo.gePaytype() };
		// The three array values bind in order to the three placeholders.
		wdb.execSQL(sql, obj);
		return true;
	}

	public boolean query(String outtradeno) {
		SQLiteDatabase sdb = this.myDataBase.getReadableDatabase();
		String sql = "select * from commodityInfo where outtradeno=?";
		Cursor cursor = sdb.rawQuery(sql, new String[] { outtradeno });
		// moveToFirst is true only when at least one row has this order number.
		if (cursor.moveToFirst()) {
			cursor.close();
			return true;
		} else
			return false;
	}

}
