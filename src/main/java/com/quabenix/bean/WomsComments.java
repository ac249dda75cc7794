/*
 * One comment on a review: article id, product id, publish time and content, all strings with
 * getters and setters.
 */
package com.quabenix.bean;

import java.io.Serializable;

/**
 * 口碑的评论
 */
public class WomsComments implements Serializable {
	private String articleId;
	private String productId;
	/**
	 * publishTime is text; Utils.generateCommentTime turns a millisecond time into a yyyy-MM-dd
	 * HH:mm:ss string that can be stored here.
	 */
	private String publishTime;
	private String content;

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
