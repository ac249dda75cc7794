/*
 * List entry pairing a display name with its sort letter; PinyinComparator calls equals on
 * sortLetters, so it must be non-null.
 */
package com.quabenix.sort;

/**
 * A-Z列表的一项：名称和它的拼音首字母（A~Z，其它为#）
 */
public class SortModel {
	private String name;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
