/*
 * Holds the signed-in user's profile: id, name, gender, age, picture, mobile, province and city,
 * each a string with a getter and setter.
 */
package com.quabenix.bean;

/**
 * 登录用户的资料
 */
public class UserMessageBean {
	private String userId;
	private String userName;
	private String gender;
	/**
	 * age is text, so a caller doing arithmetic on it must parse it and handle null.
	 */
	private String age;
	private String profileImg;
	/**
	 * mobile is not validated here; Utils.checkPhone accepts only 11 digits starting with 1.
	 */
	private String mobile;
	private String province;
	private String city;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getProfileImg() {
		return profileImg;
	}

	public void setProfileImg(String profileImg) {
		this.profileImg = profileImg;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
