/*
 * Lazily creates one BitmapUtils for the whole app, built on the application context so it holds
 * no Activity.
 */
package com.quabenix.utils;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

/**
 * 全应用共用一个BitmapUtils，第一次用到时创建
 */
public class BitmapHelp {
	private static BitmapUtils bitmapUtils;

	public static BitmapUtils getBitmapUtils(Context context) {
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(context.getApplicationContext());
		}
		return bitmapUtils;
	}
}
