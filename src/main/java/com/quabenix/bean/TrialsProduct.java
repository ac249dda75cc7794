/*
 * Names one product in a free-trial event by id, name and image URL; like TrialsBean it is
 * Serializable, and its String fields serialize with it.
 */
package com.quabenix.bean;

import java.io.Serializable;

/**
 * 试用活动中的产品
 */
public class TrialsProduct implements Serializable {
	private String productId;
	private String productName;
	private String productImgUrl;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductImgUrl() {
		return productImgUrl;
	}

	public void setProductImgUrl(String productImgUrl) {
		this.productImgUrl = productImgUrl;
	}
}
