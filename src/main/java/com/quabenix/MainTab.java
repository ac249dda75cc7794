/*
 * Hosts the bottom tab bar: each radio button switches a fragment into R.id.content, and a red
 * badge on the tv1 button shows the system message count fetched from the server. The user id for
 * that request comes from the login response stored through SPUtils, so setUserMessage must run
 * before getRedMessage is first called. The static BaseFragment.lastFragment records the visible
 * fragment across switches, and a double back press exits the whole process.
 */
package com.quabenix;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.quabenix.bean.UserMessageBean;
import com.quabenix.comm.BaseFragment;
import com.quabenix.comm.Constant;
import com.quabenix.comm.FragmentFactory;
import com.quabenix.comm.HttpImpl;
import com.quabenix.utils.Logs;
import com.quabenix.utils.SPUtils;
import com.quabenix.view.BadgeView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 底部：切换Tab布局
 * 
 */

public class MainTab extends UIActivity {

	FragmentManager fragmentManager;
	RadioGroup radioGroup;
	BadgeView msgBadge;

	private Button redWrite;
	private UserMessageBean users = new UserMessageBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Asks AppManager to finish all tracked activities before this one sets itself up.
		AppManager.getAppManager().finishAllActivity();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_main);
		fragmentManager = getSupportFragmentManager();
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
		setUserMessage();

		((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
		redWrite = (Button) findViewById(R.id.tv1);
		remind(redWrite);
	}

	private void remind(View view) {
		msgBadge = new BadgeView(this, view);
		msgBadge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		msgBadge.setTextColor(Color.WHITE);
		msgBadge.setBadgeBackgroundColor(Color.RED);
		msgBadge.setTextSize(12);
		msgBadge.setBadgeMargin(5);
		msgBadge.show();
		// The badge is attached and then hidden; it becomes visible only when getRedMessage
		// receives a sysMsgs value other than "null".
		msgBadge.setVisibility(View.GONE);
		getRedMessage();
	}

	private void setUserMessage() {
		try {
			JSONObject obj = new JSONObject(SPUtils.getLoginMessage(this));
			String user = obj.getString("user");
			// On a JSONException, users keeps the empty UserMessageBean from its field
			// initializer.
			users = JSON.parseObject(user, UserMessageBean.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void getRedMessage() {
		String url = Constant.addUrl + "msgs?p0=" + users.getUserId();
		Logs.v("getRedMessage=" + users.getUserId());
		HttpImpl.getInstance().getSystemMsgs(new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String status = jsonObject.getString("status");
					if (status.equals("0")) {
						String sysMsgs = jsonObject.getString("sysMsgs");
						// org.json's getString returns a JSON null as the string "null", so this
						// comparison is how an absent count hides the badge.
						if (sysMsgs.equals("null")) {
							msgBadge.setVisibility(View.GONE);
						} else {
							msgBadge.setVisibility(View.VISIBLE);
							msgBadge.setText(jsonObject.getString("sysMsgs"));
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			// Failures are ignored and leave the badge as it was.
			@Override
			public void onFailure(HttpException error, String msg) {

			}
		}, url);

	}
	
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			Fragment fragment = FragmentFactory.getInstanceByIndex(checkedId);
			// The badge is refreshed on every tab switch.
			getRedMessage();
			// There are four cases, set by whether the target fragment is already added and
			// whether a fragment was shown before: show it, hide the old one and show it, add it,
			// or hide the old one and add it. Each fragment is added once and afterwards only
			// hidden or shown.
			if (fragment.isAdded() && BaseFragment.lastFragment == null) {
				transaction.show(fragment);
			} else if (fragment.isAdded() && BaseFragment.lastFragment != null) {
				transaction.hide(BaseFragment.lastFragment).show(fragment);
			} else if (!fragment.isAdded() && BaseFragment.lastFragment == null) {
				transaction.add(R.id.content, fragment);
			} else {
				transaction.hide(BaseFragment.lastFragment).add(R.id.content,
						fragment);
			}
			// lastFragment is static, so it lives beyond this activity, and any code reading
			// BaseFragment sees the current tab.
			BaseFragment.lastFragment = fragment;
			transaction.commit();
		}
	};

	private long lastBackTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Two presses within 2000 ms exit. A press at t = 0 shows the toast, a press at t =
			// 1500 ends the process, and a press at t = 2500 only shows the toast again and starts
			// a new window.
			if (System.currentTimeMillis() - lastBackTime > 2000) {
				lastBackTime = System.currentTimeMillis();
				showToast("再按一次退出！");
			} else {
				// Reports the exit to MobclickAgent, exits through AppManager, then kills the
				// process itself.
				MobclickAgent.onKillProcess(MainTab.this);
				AppManager.getAppManager().AppExit(getApplicationContext());
				android.os.Process.killProcess(android.os.Process.myPid());

			}
		}
		return false;
	}

}
