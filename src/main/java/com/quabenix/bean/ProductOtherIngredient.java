package com.quabenix.bean;

/**
 * 产品中的其它成分
 */
public class ProductOtherIngredient {
	private String name;
	private String risk;
	private String details;
	private String func;

	public String getName() {
		return name;
	}

	public String getRisk() {
		return risk;
	}

	public String getDetails() {
		return details;
	}

	public String getFunc() {
		return func;
	}
}
