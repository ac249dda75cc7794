/*
 * Sends messages to the Android log under one fixed tag; String.valueOf turns a null message into
 * the text "null" instead of failing.
 */
package com.quabenix.utils;

import android.util.Log;

/**
 * 日志输出，统一使用一个tag
 */
public class Logs {
	private static final String TAG = "quabenix";

	public static void v(String msg) {
		Log.v(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}
}
