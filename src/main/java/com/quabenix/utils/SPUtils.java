/*
 * Reads and writes the app's string settings in one private preferences file: the stored login
 * response, the saved name and password, and a few flags. Every write uses commit, which saves to
 * disk before returning.
 */
package com.quabenix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quabenix.bean.UserBean;

/**
 * SharedPreferences保存的登录信息、用户名密码和各种标记
 */
public class SPUtils {
	private static final String FILE_NAME = "quabenix";
	/** 登录返回的完整JSON，空表示未登录 */
	private static final String KEY_LOGIN = "loginMessage";
	private static final String KEY_USER_NAME = "userName";
	private static final String KEY_PASSWORD = "password";
	/** 首页是否已弹出过肤质测试框 */
	private static final String KEY_TEST = "test";
	/** 是否看过引导页 */
	private static final String KEY_GUIDE = "guide";
	/** 上传头像的key */
	private static final String KEY_USER_KEY = "userKey";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	private static void put(Context context, String key, String value) {
		// One key per edit and commit; a null value removes the key instead of storing it.
		sp(context).edit().putString(key, value).commit();
	}

	public static String getLoginMessage(Context context) {
		// An empty string, never null, comes back when nothing is stored, so callers can test
		// isEmpty.
		return sp(context).getString(KEY_LOGIN, "");
	}

	public static void setLoginMessage(Context context, String message) {
		put(context, KEY_LOGIN, message);
	}

	/**
	 * 退出登录
	 */
	public static void clearLoginMessage(Context context) {
		// Removes only the login response; the saved name and password stay.
		sp(context).edit().remove(KEY_LOGIN).commit();
	}

	/**
	 * 保存用户名和密码
	 */
	public static void setUser(Context context, UserBean user) {
		// Both keys go in one commit so they are saved together; a null name or password removes
		// that key.
		sp(context).edit().putString(KEY_USER_NAME, user.getName())
				.putString(KEY_PASSWORD, user.getPassword()).commit();
	}

	/**
	 * 没保存过时返回的UserBean用户名、密码为null
	 */
	public static UserBean getUser(Context context) {
		UserBean user = new UserBean();
		// A missing key yields null here, unlike the empty-string default used by the other
		// getters.
		user.setName(sp(context).getString(KEY_USER_NAME, null));
		user.setPassword(sp(context).getString(KEY_PASSWORD, null));
		return user;
	}

	public static String gettest(Context context) {
		// Empty string until settest has stored a value.
		return sp(context).getString(KEY_TEST, "");
	}

	public static void settest(Context context, String test) {
		put(context, KEY_TEST, test);
	}

	public static void setGuide(Context context, String guide) {
		put(context, KEY_GUIDE, guide);
	}

	public static void setUserKey(Context context, String key) {
		put(context, KEY_USER_KEY, key);
	}
}
