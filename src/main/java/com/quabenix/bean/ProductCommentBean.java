/*
 * Wraps one ProductArticleBean as article, which stays null until setArticle runs.
 */
package com.quabenix.bean;

public class ProductCommentBean {

	private ProductArticleBean article;
	public ProductArticleBean getArticle() {
		return article;
	}
	public void setArticle(ProductArticleBean article) {
		this.article = article;
	}

}
