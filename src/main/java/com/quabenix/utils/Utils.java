/*
 * Screen helpers: display size, one app-wide progress dialog, a device identifier, hiding the
 * keyboard, format checks, comment time text and view sizing. showProgress and disProgress share
 * the static dialog and its Context, so a new dialog replaces the old one and closing clears both
 * references.
 */
package com.quabenix.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * 界面常用工具
 */
public class Utils {
	/** 全局只有一个加载框 */
	private static ProgressDialog progressDialog;
	/** 加载框所在的界面 */
	private static Context progressContext;

	public static int getWindowWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Size of the default display in pixels, read fresh on each call.
		return dm.widthPixels;
	}

	public static int getWindowHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * 显示加载框，之前的加载框先关掉
	 */
	public static void showProgress(String msg, Context context) {
		// Closing first keeps one dialog at most; two showProgress calls leave only the second on
		// screen.
		disProgress(context);
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(msg);
		// Touches outside do not close the dialog; it stays until disProgress runs.
		progressDialog.setCanceledOnTouchOutside(false);
		progressContext = context;
		progressDialog.show();
	}

	/**
	 * 关闭加载框；没有加载框或界面已在关闭时什么也不做
	 */
	public static void disProgress(Context context) {
		if (progressDialog != null && progressDialog.isShowing()) {
			// A dialog whose Activity is already finishing is not dismissed here; it goes away
			// with that window.
			boolean finishing = progressContext instanceof Activity
					&& ((Activity) progressContext).isFinishing();
			if (!finishing) {
				progressDialog.dismiss();
			}
		}
		// References are dropped even when nothing was dismissed, so the old Context is not kept
		// alive.
		progressDialog = null;
		progressContext = null;
	}

	/**
	 * 设备唯一标识：由ANDROID_ID、设备号和SIM卡序列号生成的UUID（与Login、ForgetPassWord相同）
	 */
	public static String getImieStatus(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String tmDevice, tmSerial, androidId;
		// Concatenation with an empty string turns a null value into the text "null", so hashCode
		// below is never called on null.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = ""
				+ Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
		// The ANDROID_ID hash fills the high 64 bits, and the device-id hash shifted left 32 and
		// ORed with the SIM hash fills the low 64; equal inputs always give the same string.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		return deviceUuid.toString();
	}

	/**
	 * 关闭软键盘
	 */
	public static void closeBoard(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view == null) {
			// With no focused view the decor view's token is used, so the call still targets this
			// window.
			view = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 邮编：6位数字
	 */
	public static boolean checkPost(String post) {
		// matches needs the whole string to fit, so five digits, seven digits or any space fail;
		// null throws.
		return post.matches("\\d{6}");
	}

	/**
	 * 手机号：1开头的11位数字
	 */
	public static boolean checkPhone(String phone) {
		// Eleven characters exactly, so a 12-digit number or a leading 0 fails.
		return phone.matches("1\\d{10}");
	}

	/**
	 * 刚发表的评论的发表时间，格式同服务器的publishTime（yyyy-MM-dd HH:mm:ss）
	 */
	public static String generateCommentTime(long time) {
		// Formats in the device's default time zone, from milliseconds since the epoch.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	/**
	 * 设置控件的宽、高（-1 即 MATCH_PARENT）和外边距。
	 * 父布局给的参数须是MarginLayoutParams（LinearLayout、RelativeLayout、FrameLayout的都是）
	 */
	public static void initView(View view, int w, int h, int l, int t, int r, int b) {
		// The cast throws ClassCastException for other params and NullPointerException for a view
		// with none.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view
				.getLayoutParams();
		params.width = w;
		params.height = h;
		params.setMargins(l, t, r, b);
		view.setLayoutParams(params);
	}

	/**
	 * 同initView（Login两个名字都用）
	 */
	public static void initViews(View view, int w, int h, int l, int t, int r, int b) {
		// Identical result to initView, which does all the work.
		initView(view, w, h, l, t, r, b);
	}
}
