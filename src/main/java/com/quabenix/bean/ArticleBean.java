/*
 * Holds one article or user review as plain fields with getters and setters, and no method does
 * more than read or write its field. Text fields are Strings, while the comment and like counts
 * are ints, so a missing count reads as 0 rather than null.
 */
package com.quabenix.bean;

/**
 * 文章，也用作评论（用户信息、评分、优缺点、点赞数、评论数）
 */
public class ArticleBean {
	/**
	 * The identifier is kept as text, and no format is checked here.
	 */
	private String articleId;
	private String subject;
	private String summary;
	private String content;
	/**
	 * Kept as one string, not split into a list.
	 */
	private String tags;
	private String type;
	private String imgUrl;
	/**
	 * Stored as text, and nothing in this class parses or orders it.
	 */
	private String modifiedTime;
	/**
	 * A primitive int, so it stays 0 when it is never set.
	 */
	private int commentCount;
	private int loveCount;
	/**
	 * Kept as a String, not a number, so a caller that needs arithmetic must parse it first.
	 */
	private String grade;
	private String advantages;
	private String disadvantages;
	private String userImgUrl;
	private String userNickName;
	private String userSkinType;
	/**
	 * Stored as text, like the other user fields, and nothing here computes it.
	 */
	private String userAge;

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

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getModifiedTime() {
		return modifiedTime;
	}

	public void setModifiedTime(String modifiedTime) {
		this.modifiedTime = modifiedTime;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getLoveCount() {
		return loveCount;
	}

	public void setLoveCount(int loveCount) {
		this.loveCount = loveCount;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getAdvantages() {
		return advantages;
	}

	public void setAdvantages(String advantages) {
		this.advantages = advantages;
	}

	public String getDisadvantages() {
		return disadvantages;
	}

	public void setDisadvantages(String disadvantages) {
		this.disadvantages = disadvantages;
	}

	public String getUserImgUrl() {
		return userImgUrl;
	}

	public void setUserImgUrl(String userImgUrl) {
		this.userImgUrl = userImgUrl;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public String getUserSkinType() {
		return userSkinType;
	}

	public void setUserSkinType(String userSkinType) {
		this.userSkinType = userSkinType;
	}

	public String getUserAge() {
		return userAge;
	}

	public void setUserAge(String userAge) {
		this.userAge = userAge;
	}
}
