/*
 * A plain pair of strings with getters and setters. ValueKeyBean extends it without adding
 * anything.
 */
package com.quabenix.bean;

/**
 * 键值对：key为id，value为显示的名称（子分类、品牌、功效）
 */
public class CategoryOptSub {
	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
