/*
 * Wraps the list of review articles under comments and exposes it only through a getter.
 */
package com.quabenix.bean;

import java.util.List;

/**
 * 评论列表接口返回的数据
 */
public class ProductCommentsBean {
	private List<ArticleBean> comments;

	public List<ArticleBean> getComments() {
		return comments;
	}
}
