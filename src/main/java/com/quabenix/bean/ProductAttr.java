/*
 * Holds one attribute name, which can be read but has no setter.
 */
package com.quabenix.bean;

/**
 * 产品属性
 */
public class ProductAttr {
	private String name;

	public String getName() {
		return name;
	}
}
