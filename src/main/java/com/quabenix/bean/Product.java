/*
 * A minimal product record: id, name and picture address, each a String with a getter and setter
 * and no checks.
 */
package com.quabenix.bean;

/**
 * 产品（id、名称、图片）
 */
public class Product {
	private String id;
	private String name;
	private String picUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
