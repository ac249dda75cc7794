/*
 * Wraps a single article detail under the field article, which can only be read.
 */
package com.quabenix.bean;

/**
 * 文章详情接口返回的数据
 */
public class ArticleAllBean {
	private ArticleDetailBean article;

	public ArticleDetailBean getArticle() {
		return article;
	}
}
