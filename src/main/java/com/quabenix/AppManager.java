/*
 * Keeps one process-wide stack of open activities so they can be closed together. The base
 * activity classes push themselves in onCreate and pop themselves in onDestroy. finishAllActivity
 * finishes every tracked activity and empties the stack, and AppExit only delegates to it.
 */
package com.quabenix;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity栈管理：记录每个打开的界面，便于统一关闭（退出登录、退出程序）
 */
public class AppManager {
	/**
	 * Created lazily by getAppManager, and the private constructor leaves that method as the only
	 * way to get an instance.
	 */
	private static AppManager instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	/**
	 * 单一实例
	 */
	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到堆栈（UIActivity.onCreate）
	 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 从堆栈移除（UIActivity.onDestroy）
	 */
	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * 结束指定的Activity
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			activity.finish();
		}
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAllActivity() {
		// Loops over a copy, so a removeActivity call made while activities are finishing cannot
		// change the collection being iterated.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			activity.finish();
		}
		// Cleared afterwards so the stack is empty at once, without waiting for each activity's
		// onDestroy to remove it.
		activityStack.clear();
	}

	/**
	 * 退出应用程序：关闭所有界面（调用者随后结束进程）
	 */
	public void AppExit(Context context) {
		finishAllActivity();
	}
}
