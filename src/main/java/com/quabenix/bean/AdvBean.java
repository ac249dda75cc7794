/*
 * Carries one ad or carousel entry: a column type string and up to three picture addresses, each
 * with a plain getter and setter. SplashAdapter reads only picUrl.
 */
package com.quabenix.bean;

/**
 * 广告/轮播图：columnType为index的在首页轮播，guide的在引导页
 */
public class AdvBean {
	private String columnType;
	private String picUrl;
	private String pic2Url;
	private String pic3Url;

	public String getColumnType() {
		return columnType;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getPic2Url() {
		return pic2Url;
	}

	public void setPic2Url(String pic2Url) {
		this.pic2Url = pic2Url;
	}

	public String getPic3Url() {
		return pic3Url;
	}

	public void setPic3Url(String pic3Url) {
		this.pic3Url = pic3Url;
	}
}
