/*
 * Collects the user profile sent at a second kind of social login, including uid and access token,
 * one string per attribute set through setters, with no getters.
 */
package com.quabenix.bean;

/**
 * 新浪微博登录时提交的用户信息
 */
public class SnsLoginSina {
	private String uid;
	/**
	 * Counts such as favourites, statuses and followers are strings, so no parsing, range check or
	 * overflow happens in this class.
	 */
	private String favourites_count;
	private String location;
	private String description;
	private String verified;
	private String gender;
	private String screen_name;
	private String statuses_count;
	private String followers_count;
	private String profile_image_url;
	/**
	 * access_token is stored exactly as passed; nothing here checks, trims or expires it.
	 */
	private String access_token;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setFavourites_count(String favourites_count) {
		this.favourites_count = favourites_count;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setVerified(String verified) {
		this.verified = verified;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setScreen_name(String screen_name) {
		this.screen_name = screen_name;
	}

	public void setStatuses_count(String statuses_count) {
		this.statuses_count = statuses_count;
	}

	public void setFollowers_count(String followers_count) {
		this.followers_count = followers_count;
	}

	public void setProfile_image_url(String profile_image_url) {
		this.profile_image_url = profile_image_url;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}
}
