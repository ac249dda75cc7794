/*
 * Collects profile fields as Strings through setters only. With no getters, the values can be read
 * back only through field access such as reflection.
 */
package com.quabenix.bean;

/**
 * 完善资料时提交的用户信息
 */
public class CompleteUser {
	private String userId;
	private String birthday;
	private String province;
	private String city;
	private String gender;
	private String mobile;
	private String realName;
	/**
	 * First and last name sit next to realName, and no setter keeps the three consistent.
	 */
	private String firstName;
	private String lastName;
	private String profileImgUrl;
	private String uuid;
	/**
	 * Kept as text beside birthday, and nothing here derives one from the other.
	 */
	private String age;
	private String address;
	private String skintype;
	private String signature;
	private String income;
	private String job;
	private String edu;
	private String postcode;

	/**
	 * Each setter overwrites its field without validation, so empty or null values are kept as
	 * given.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setProfileImgUrl(String profileImgUrl) {
		this.profileImgUrl = profileImgUrl;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setSkintype(String skintype) {
		this.skintype = skintype;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public void setEdu(String edu) {
		this.edu = edu;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}
}
