package com.minelin.zhuanqianbao.Model;

/**
 * A line of the cart: a commodity, its unit price and how many.
 */
public class CommodityItem {
	private String commodityName;
	private Double commodityPrice;
	private Integer count;

	public String getCommodityName() {
		return commodityName;
	}

	public void setCommodityName(String commodityName) {
		this.commodityName = commodityName;
	}

	public Double getCommodityPrice() {
		return commodityPrice;
	}

	public void setCommodityPrice(Double commodityPrice) {
		this.commodityPrice = commodityPrice;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}
}
