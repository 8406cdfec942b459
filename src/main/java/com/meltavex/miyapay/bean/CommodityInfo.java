/*
 * Plain holder of one order line. Every value is kept as text; nothing here parses price or
 * quantity or computes subtotal from them. The paytype getter is named gePaytype.
 */
package com.meltavex.miyapay.bean;

/**
 * A sale line of a web order, with the order's serial number, date and pay type.
 */
public class CommodityInfo {
	private String serialNo;
	private String date;
	private String paytype;
	private String name;
	/**
	 * Price, quantity and subtotal are strings, so their format is whatever the setter was given.
	 */
	private String price;
	private String quantity;
	private String subtotal;

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String gePaytype() {
		return paytype;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(String subtotal) {
		this.subtotal = subtotal;
	}
}
