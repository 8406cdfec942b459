/*
 * Plain product holder. It is Serializable, and every field is a String, so a whole instance can
 * be written with Java serialization.
 */
package com.meltavex.miyapay.bean;

import java.io.Serializable;

/**
 * A product shown on the product detail screen.
 */
public class GoodsInfo implements Serializable {
	private String name;
	private String price;
	private String sku;
	private String description;
	/**
	 * total_count is held as text, not as a number.
	 */
	private String total_count;
	private String imageurl;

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

	public String getSku() {
		return sku;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTotal_count() {
		return total_count;
	}

	public void setTotal_count(String total_count) {
		this.total_count = total_count;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
}
