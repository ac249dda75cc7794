/*
 * Depending on the button pressed, closes itself, restarts at MainTab after dropping fragments and
 * tracked activities, or opens SkinTest.
 */
package com.quabenix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quabenix.comm.BaseFragment;

@ContentView(R.layout.act_successful)
public class SuccessfulRegistration extends UIActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
	}

	/**
	 * 注册成功页面
	 * @param view
	 */
	@OnClick(R.id.back)
	public void goBack(View view) {
		finish();
	}
	
	/**
	 * 注册成功页面
	 * @param view
	 */
	@OnClick(R.id.btn_other)
	public void btnOther(View view) {
		// MainTab is started first; then lastFragment is cleared, all fragments are cleared, and
		// every activity AppManager tracks is finished.
		Intent intent = new Intent(this, MainTab.class);
		startActivity(intent);
		AppManager.getAppManager();
		BaseFragment.lastFragment=null;
		BaseFragment.clearAllFragment();
		AppManager.getAppManager().finishAllActivity();
	}
	
	/**
	 * skin
	 * @param view
	 */
	@OnClick(R.id.test_skin)
	public void testSkin(View view) {
		Intent intent = new Intent(this, SkinTest.class);
		startActivity(intent);
	}
}
