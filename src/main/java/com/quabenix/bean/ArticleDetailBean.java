/*
 * Combines one ArticleBean as the article, a list of ArticleBean as comments, and ProductParas.
 * comments starts as an empty ArrayList, while article and paras stay null until set.
 */
package com.quabenix.bean;

import java.util.ArrayList;
import java.util.List;

public class ArticleDetailBean {
	private ArticleBean article;
	private List<ArticleBean> comments = new ArrayList<ArticleBean>();
	private ProductParas paras;

	public ArticleBean getArticle() {
		return article;
	}

	public void setArticle(ArticleBean article) {
		this.article = article;
	}

	public List<ArticleBean> getComments() {
		return comments;
	}

	public void setComments(List<ArticleBean> comments) {
		this.comments = comments;
	}

	public ProductParas getParas() {
		return paras;
	}

	public void setParas(ProductParas paras) {
		this.paras = paras;
	}

}
