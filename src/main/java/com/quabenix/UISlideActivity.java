/*
 * Registers screens built on SlidingFragmentActivity with AppManager in the same way as
 * UIActivity, adding them on create and removing them on destroy, so finishAllActivity also closes
 * them.
 */
package com.quabenix;

import android.os.Bundle;

import com.warmtel.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * 带侧滑菜单的界面基类，和UIActivity一样登记到AppManager
 */
public class UISlideActivity extends SlidingFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}
}
