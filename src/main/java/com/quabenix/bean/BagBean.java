/*
 * Wraps the bag body under the field bag and exposes only a getter.
 */
package com.quabenix.bean;

/**
 * 化妆包接口返回的数据
 */
public class BagBean {
	private BagBodyBean bag;

	public BagBodyBean getBag() {
		return bag;
	}
}
