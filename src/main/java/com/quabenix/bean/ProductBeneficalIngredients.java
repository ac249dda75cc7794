package com.quabenix.bean;

/**
 * 产品中有益的成分
 */
public class ProductBeneficalIngredients {
	private String name;
	private String reason;
	private String risk;
	private String details;
	private String func;

	public String getName() {
		return name;
	}

	public String getReason() {
		return reason;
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
