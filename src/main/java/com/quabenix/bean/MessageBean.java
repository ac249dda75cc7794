/*
 * A plain message record whose five String fields have getters and setters. It implements
 * Serializable, so it can be put whole into an Intent or Bundle. Every field is a String, which
 * Java serialisation handles without extra code.
 */
package com.quabenix.bean;

import java.io.Serializable;

/**
 * 系统消息，status为0表示未读
 */
public class MessageBean implements Serializable {
	private String articleId;
	private String subject;
	private String content;
	private String status;
	private String imgUrl;

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
