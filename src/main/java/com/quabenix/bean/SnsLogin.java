/*
 * Collects the user profile sent at one kind of social login, one string per attribute, filled
 * only through setters; the class has no getters.
 */
package com.quabenix.bean;

/**
 * QQ登录时提交的用户信息
 */
public class SnsLogin {
	/**
	 * Flags and levels such as these are kept as text, not booleans or numbers, so nothing here
	 * checks or converts them; null is stored as given.
	 */
	private String is_yellow_year_vip;
	private String vip;
	private String level;
	private String province;
	private String yellow_vip_level;
	private String is_yellow_vip;
	private String gender;
	private String screen_name;
	private String msg;
	private String profile_image_url;
	private String city;

	public void setIs_yellow_year_vip(String is_yellow_year_vip) {
		this.is_yellow_year_vip = is_yellow_year_vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setYellow_vip_level(String yellow_vip_level) {
		this.yellow_vip_level = yellow_vip_level;
	}

	public void setIs_yellow_vip(String is_yellow_vip) {
		this.is_yellow_vip = is_yellow_vip;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setScreen_name(String screen_name) {
		this.screen_name = screen_name;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setProfile_image_url(String profile_image_url) {
		this.profile_image_url = profile_image_url;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
