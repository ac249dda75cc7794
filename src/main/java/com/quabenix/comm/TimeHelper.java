/*
 * Formats the current time and orders two timestamps, both in the yyyy-MM-dd HH:mm:ss pattern.
 */
package com.quabenix.comm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具，格式均为 yyyy-MM-dd HH:mm:ss
 */
public class TimeHelper {
	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 当前时间
	 */
	public static String GetCurrentDateTime() {
		return new SimpleDateFormat(FORMAT).format(new Date());
	}

	/**
	 * 比较两个时间：a早于b返回true；有一个解析不了返回false
	 */
	public static boolean compear(String a, String b) {
		// A new formatter per call, since SimpleDateFormat instances must not be shared between
		// threads.
		SimpleDateFormat sdf = new SimpleDateFormat(FORMAT);
		try {
			// before is strict, so equal times give false, as does a later a.
			return sdf.parse(a).before(sdf.parse(b));
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
	}
}
