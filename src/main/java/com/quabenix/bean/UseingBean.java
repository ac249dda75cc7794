/*
 * One entry holding a Product, read through its single getter.
 */
package com.quabenix.bean;

/**
 * 化妆包中的一项
 */
public class UseingBean {
	private Product product;

	public Product getProduct() {
		return product;
	}
}
