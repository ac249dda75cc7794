/*
 * Read-only product details: every field is a String with a getter and no setter, including both
 * price fields and the category and brand ids. Prices are kept as text, so showing them needs no
 * conversion, but arithmetic on them needs parsing.
 */
package com.quabenix.bean;

/**
 * 产品详情中的产品信息
 */
public class ProductObj {
	private String name;
	private String priceVsSize;
	private String specification;
	private String currentPrice;
	private String description;
	private String picUrl;
	private String c2Id;
	private String brandId;
	private String brandName;

	public String getName() {
		return name;
	}

	public String getPriceVsSize() {
		return priceVsSize;
	}

	public String getSpecification() {
		return specification;
	}

	public String getCurrentPrice() {
		return currentPrice;
	}

	public String getDescription() {
		return description;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getC2Id() {
		return c2Id;
	}

	public String getBrandId() {
		return brandId;
	}

	public String getBrandName() {
		return brandName;
	}
}
