/*
 * Holds string constants naming a database file, its version, two tables and their column names,
 * so SQL built from them spells each name the same way. ID is "_userid", not the userid column
 * that MyDataBase creates.
 */
package com.meltavex.miyapay.shop.database;

public class VolumeNote {
	public static final String DATABASE_NAME = "volumeInfo.db";
	//关于用户id的表
	public static final String IDINFOTABLE = "IDINFOTABLE";
	//关于商品小票数据的表    
	public static final String SHOPINFOTABLE = "SHOPINFOTABLE";
	//数据库版本
	public static final int DATABASE_VERSION = 2;
	//userid
	public static final String ID = "_userid";
	//订单号
	public static final String OUTTRADENO = "outtradeno";
	//消费时间
	public static final String TIME = "date";
	// 支付方式
	public static final String PAYTYPE = "paytype";

	//商品名称
	public static final String SHOPNAME = "name";
	//商品单价
	public static final String PRICE = "price";
	//商品数量
	public static final String QUANTITY = "quantity";
	//商品总价
	public static final String SUBTOTAL = "subTotal";

}
