/*
 * Splash screen: a round progress bar advances while one init request stores banners, brands,
 * effects, categories and columns as JSON text in TempPool. A self-reposting MSG_LOADING message
 * adds one step every 20 ms and stops at 98. When the request succeeds, MSG_LOADING_SUCCESS sets
 * the bar to 100 and opens Secondary, closing this screen. If the request fails or the reply is
 * missing any key, a toast is shown and the screen stays open.
 */
package com.quabenix;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.quabenix.comm.HttpImpl;
import com.quabenix.comm.TempPool;
import com.quabenix.utils.Logs;
import com.quabenix.view.RoundProgressBar;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

// 欢迎页
public class Loading extends UIActivity implements Handler.Callback {
	/**
	 * Message codes for handleMessage: one for each progress tick and one for load completion.
	 */
	private static final int MSG_LOADING = 1;
	private static final int MSG_LOADING_SUCCESS = 2;

	// 进度刷新间隔，毫秒
	private static final int TIME_DELAY = 20;

	private Handler handler;

	private int progress = 0;
	private RoundProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		progressBar = (RoundProgressBar) findViewById(R.id.progressBar);
		// Messages posted here go to this class's handleMessage on the thread that created the
		// handler.
		handler = new Handler(this);

		// First tick after 20 ms; each later tick is posted by handleMessage itself.
		handler.sendEmptyMessageDelayed(MSG_LOADING, TIME_DELAY);
		initApp();

		// 统计用户使用终端情况
		MobclickAgent.openActivityDurationTrack(false);

	}

	private void initApp() {

		HttpImpl.getInstance().initApp(new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> resp) {

				try {
					// getString and getJSONObject throw when a key is missing, so any missing
					// field skips the success message and ends in the toast.
					JSONObject jsonObject = new JSONObject(resp.result);

					// 获取广告图片
					TempPool.getInstance().putAD(jsonObject.getString("banners"));
					Logs.v("banners=" + jsonObject.getString("banners"));

					// 获取品牌列表
					JSONObject searcgOpt = jsonObject.getJSONObject("searchOptions");
					String brands = searcgOpt.getString("brands");
					TempPool.getInstance().putBrands(brands);

					// 获取效果列表
					String effects = searcgOpt.getString("effects");
					TempPool.getInstance().putEffects(effects);

					// 获取分类列表
					String gategoryStr = jsonObject.getString("categories");
					TempPool.getInstance().putCategory(gategoryStr);

					// 获取专栏列表
					String columnStr = jsonObject.getString("columns");
					TempPool.getInstance().putColumn(columnStr);

					handler.sendEmptyMessage(MSG_LOADING_SUCCESS);
				} catch (Exception exp) {
					showToast("初始化数据失败！" + exp.getMessage());
				}

			}

			@Override
			public void onFailure(HttpException exp, String msg) {
				showToast(msg);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}
		});

	}

	/**
	 * 进入下一个Activity
	 */
	private void go2Next() {
		// Opens Secondary and removes this screen through the app's activity manager.
		Intent intent = new Intent(this, Secondary.class);
		startActivity(intent);
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	public boolean handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case MSG_LOADING: {
			// The post-increment sets the bar to the old value, so ticks show 0 to 97 and the tick
			// that finds 98 shows it and posts nothing more. That takes about 98 × 20 ms ≈ 2 s.
			if (progress == 98)
				progressBar.setProgress(progress);
			else {
				progressBar.setProgress(progress++);
				handler.sendEmptyMessageDelayed(MSG_LOADING, TIME_DELAY);
				Logs.v("progress=" + progress);
			}
			break;
		}
		case MSG_LOADING_SUCCESS:
			// Jumps to 100 whatever step the ticking has reached.
			progressBar.setProgress(100);
			go2Next();
			break;
		}
		// False lets the Handler also run its own handleMessage, which does nothing for a plain
		// Handler.
		return false;
	}

}
