/*
 * One review list entry; its ValueBean holds the review data.
 */
package com.quabenix.bean;

/**
 * 口碑列表中的一项
 */
public class WomsBean {
	private ValueBean value;

	public ValueBean getValue() {
		return value;
	}

	public void setValue(ValueBean value) {
		this.value = value;
	}
}
