/*
 * Holds one merchant product both in replies and as a row of the local product table through the
 * xUtils database annotations. Each field maps to a column of the same name, and productId is the
 * key that tells rows apart. Every value is stored as text, including the price.
 */
package com.minelin.zhuanqianbao.network;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * A product of a merchant, kept in the local product table.
 */
@Table(name = "product")
public class Product implements Serializable {
	/**
	 * The row key, so two products with the same productId are the same row in the table.
	 */
	@Column(name = "productId", isId = true)
	private String productId;
	/**
	 * Links the product to its merchant. Nothing here checks that the merchant exists.
	 */
	@Column(name = "merchantId")
	private String merchantId;
	@Column(name = "productCode")
	private String productCode;
	/**
	 * A second form of productCode kept beside it in its own column.
	 */
	@Column(name = "productCodeFormat")
	private String productCodeFormat;
	@Column(name = "categoryName")
	private String categoryName;
	/**
	 * The price as text, so it must be parsed before any arithmetic or ordering by value.
	 */
	@Column(name = "productPrice")
	private String productPrice;
	@Column(name = "productName")
	private String productName;
	@Column(name = "productBrand")
	private String productBrand;
	@Column(name = "productDesc")
	private String productDesc;
	/**
	 * The image reference as a string, stored as given.
	 */
	@Column(name = "productImage")
	private String productImage;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductCodeFormat() {
		return productCodeFormat;
	}

	public void setProductCodeFormat(String productCodeFormat) {
		this.productCodeFormat = productCodeFormat;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductBrand() {
		return productBrand;
	}

	public void setProductBrand(String productBrand) {
		this.productBrand = productBrand;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getProductImage() {
		return productImage;
	}

	public void setProductImage(String productImage) {
		this.productImage = productImage;
	}
}
