/*
 * Shared ingredient fields, all Strings with getters only, which the avoid, beneficial and other
 * ingredient classes inherit unchanged.
 */
package com.quabenix.bean;

/**
 * 产品成分：应避免、有益和其它成分共用的字段
 */
public class ProductIngredient {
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
