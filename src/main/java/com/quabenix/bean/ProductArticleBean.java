/*
 * Pairs one ProductCommentObj article with ProductParas. Both start null, and the accessors store
 * and return references unchanged.
 */
package com.quabenix.bean;

public class ProductArticleBean {
	private ProductCommentObj article;
	private ProductParas paras;
	public ProductParas getParas() {
		return paras;
	}
	public void setParas(ProductParas paras) {
		this.paras = paras;
	}
	public ProductCommentObj getArticle() {
		return article;
	}
	public void setArticle(ProductCommentObj article) {
		this.article = article;
	}

}
