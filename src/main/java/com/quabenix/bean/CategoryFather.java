/*
 * Holds a list of CategoryOpt as categories. It starts as an empty ArrayList, so getCategories is
 * non-null unless a setter passes null.
 */
package com.quabenix.bean;

import java.util.ArrayList;
import java.util.List;

public class CategoryFather {
	private List<CategoryOpt> categories = new ArrayList<CategoryOpt>();

	public List<CategoryOpt> getCategories() {
		return categories;
	}

	public void setCategories(List<CategoryOpt> categories) {
		this.categories = categories;
	}
}
