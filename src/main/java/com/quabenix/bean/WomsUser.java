/*
 * Author of a review: user name, skin type and age, kept as strings with getters and setters; age
 * is not parsed, so it may hold any text or null.
 */
package com.quabenix.bean;

import java.io.Serializable;

/**
 * 发表口碑的用户
 */
public class WomsUser implements Serializable {
	private String userName;
	private String skinType;
	private String age;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSkinType() {
		return skinType;
	}

	public void setSkinType(String skinType) {
		this.skinType = skinType;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}
}
