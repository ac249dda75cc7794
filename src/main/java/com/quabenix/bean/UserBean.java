/*
 * Name and password pair that SPUtils saves to and reads back from preferences; either may be
 * null.
 */
package com.quabenix.bean;

/**
 * 本地保存的用户名和密码
 */
public class UserBean {
	private String name;
	private String password;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
