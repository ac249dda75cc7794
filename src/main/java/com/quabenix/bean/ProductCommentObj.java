/*
 * Builds the review to be submitted through setters only. With no getters, its fields can be read
 * back only through field access such as reflection. The numeric fields are primitives, so any
 * that are never set stay 0 or 0.0.
 */
package com.quabenix.bean;

/**
 * 发表产品点评时提交的文章
 */
public class ProductCommentObj {
	private String paras;
	private String articleId;
	private String subject;
	private String subhead;
	private int type;
	private String tags;
	private String summary;
	private String groupId;
	private String attachments;
	/**
	 * An int here, while receiverId and parentId are Strings, so ids of different kinds use
	 * different types within the same object.
	 */
	private int publisherId;
	private String receiverId;
	private int visibility;
	private int status;
	private String parentId;
	private String imgUrl;
	private String productId;
	private String brandId;
	private String skinType;
	/**
	 * Kept as given; nothing here checks it against productId or brandId.
	 */
	private String c2Id;
	/**
	 * A float, unlike ArticleBean's String grade, so a score such as 4.5 keeps its fraction.
	 */
	private float grade;

	public void setParas(String paras) {
		this.paras = paras;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setSubhead(String subhead) {
		this.subhead = subhead;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setAttachments(String attachments) {
		this.attachments = attachments;
	}

	public void setPublisherId(int publisherId) {
		this.publisherId = publisherId;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public void setSkinType(String skinType) {
		this.skinType = skinType;
	}

	public void setC2Id(String c2Id) {
		this.c2Id = c2Id;
	}

	public void setGrade(float grade) {
		this.grade = grade;
	}
}
