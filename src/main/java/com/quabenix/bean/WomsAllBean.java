/*
 * Wraps a review list response: the list of WomsBean entries.
 */
package com.quabenix.bean;

import java.util.List;

/**
 * 口碑列表接口返回的数据
 */
public class WomsAllBean {
	private List<WomsBean> woms;

	public List<WomsBean> getWoms() {
		return woms;
	}
}
