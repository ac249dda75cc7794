// Stand-in for the Umeng analytics SDK's com.umeng.analytics.MobclickAgent: the served SDK sends
// page and session statistics to Umeng's hosts, so this one only logs them.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void openActivityDurationTrack(boolean enabled) {
		Log.d(TAG, "openActivityDurationTrack " + enabled);
	}

	public static void onPageStart(String page) {
		Log.d(TAG, "onPageStart " + page);
	}

	public static void onPageEnd(String page) {
		Log.d(TAG, "onPageEnd " + page);
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getName());
	}

	public static void onKillProcess(Context context) {
		Log.d(TAG, "onKillProcess " + context.getPackageName());
	}
}
