/*
 * Base screen that registers itself with AppManager for as long as it lives, offers short toasts
 * at the default or centre position, and carries a random uuid for each instance.
 */
package com.quabenix;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.Toast;

import java.util.UUID;

/**
 * 界面基类：登记到AppManager，提供提示框和本界面的uuid。
 * 不调用setContentView，子类自己设置（或由ViewUtils.inject按@ContentView设置）。
 */
public class UIActivity extends FragmentActivity {
	/** 本界面实例的uuid，界面存活期间不变（验证码请求与提交用同一个） */
	private final String uuid = UUID.randomUUID().toString();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pairs with the removal in onDestroy, so AppManager's stack holds only activities that
		// have not been destroyed yet.
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Removed before super.onDestroy, so AppManager no longer lists the activity while the
		// framework tears it down.
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 屏幕中间显示的提示
	 */
	public void showCenterToast(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		// Zero offsets keep the toast exactly at the screen centre.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public String getUuid() {
		return uuid;
	}
}
