/*
 * Wraps a search response body: only the list of result documents.
 */
package com.quabenix.bean;

import java.util.List;

/**
 * 搜索结果（response）
 */
public class SearchResultBody {
	private List<SearchResultBodyItem> docs;

	public List<SearchResultBodyItem> getDocs() {
		return docs;
	}
}
