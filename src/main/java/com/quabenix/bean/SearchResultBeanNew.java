/*
 * Wraps a product search response: only the list of products found.
 */
package com.quabenix.bean;

import java.util.List;

/**
 * 产品搜索接口返回的数据
 */
public class SearchResultBeanNew {
	private List<SearchResultBodyItemNew> products;

	public List<SearchResultBodyItemNew> getProducts() {
		return products;
	}
}
