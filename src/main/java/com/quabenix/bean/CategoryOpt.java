/*
 * Describes a top-level category by id and name, together with its list of key/value
 * subcategories. The list is stored and returned as given, so it stays null if it is never set.
 */
package com.quabenix.bean;

import java.util.List;

/**
 * 产品分类：一级分类和它的子分类
 */
public class CategoryOpt {
	private String id;
	private String name;
	private List<CategoryOptSub> subCategories;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<CategoryOptSub> getSubCategories() {
		return subCategories;
	}

	public void setSubCategories(List<CategoryOptSub> subCategories) {
		this.subCategories = subCategories;
	}
}
