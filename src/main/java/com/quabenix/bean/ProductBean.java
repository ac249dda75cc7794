/*
 * Wraps one ProductItem under the field product and exposes only a getter.
 */
package com.quabenix.bean;

/**
 * 产品详情接口返回的数据
 */
public class ProductBean {
	private ProductItem product;

	public ProductItem getProduct() {
		return product;
	}
}
