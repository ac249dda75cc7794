/*
 * Shows the free-trial list. On create, the adapter is bound to the shared data list and one
 * request fetches the trials. Each new trial is appended to data and the adapter is notified.
 * Pull-to-refresh and load-more do not fetch again; they only stop the list's indicators after two
 * seconds.
 */
package com.quabenix;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quabenix.adapter.TryAdapter;
import com.quabenix.bean.AllTrialsBean;
import com.quabenix.comm.HttpImpl;
import com.quabenix.utils.Logs;
import com.quabenix.utils.Utils;
import com.quabenix.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.act_inquiry)
public class Try_MainActivity extends UIActivity implements View.OnClickListener,
		XListView.IXListViewListener {

	@ViewInject(R.id.listview_free)
	private XListView listView;
	private TryAdapter tryAdapter;
	/**
	 * Owned here and read by TryAdapter. It must be changed in place, not reassigned, so the
	 * adapter keeps seeing it.
	 */
	private List<AllTrialsBean> data = new ArrayList<AllTrialsBean>();
	private Handler handler = new Handler();
	private LinkedList<Map<String, Object>> mdata = new LinkedList<Map<String, Object>>();
	@ViewInject(R.id.back)
	private TextView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		// Routes the list's refresh and load-more gestures to onRefresh and onLoadMore.
		listView.setXListViewListener(this);
		initData();
	}

	private void initData() {
		// The adapter is set over the empty list before the fetch, so the screen starts empty and
		// fills when onSuccess notifies it.
		tryAdapter = new TryAdapter(data, this);
		listView.setAdapter(tryAdapter);
		getTryData();
	}

	@Override
	public void onClick(View v) {
	}

	@OnClick(R.id.back)
	public void btnBack(View v) {
		finish();

	}

	/**
	 * Ends both the refresh and the load-more indicators. Errors are only logged, so a failure
	 * here never stops the screen.
	 */
	private void onLoad() {
		try {
			listView.stopRefresh();
			listView.stopLoadMore();
		} catch (Exception e) {
			Logs.v("crazy=" + e.getMessage());
		}

	}

	// =====获取免费试用=======
	public void getTryData() {
		Utils.showProgress("正在加载", this);
		Map<String, String> params = new HashMap<String, String>();
		// A failure just closes the progress dialog and leaves data unchanged.
		HttpImpl.getInstance().getTryList(new RequestCallBack<String>() {
			public void onFailure(HttpException error,
					String msg) {
				Utils.disProgress(Try_MainActivity.this);

			};

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject jo = null;
				Utils.disProgress(Try_MainActivity.this);

				try {
					jo = new JSONObject(responseInfo.result);

					// The body must be a JSON object whose "trials" key holds an array of trials.
					// A missing key ends in the catch below with data untouched.
					String s = jo.getString("trials");
					List<AllTrialsBean> tempList = JSON.parseArray(s,
							AllTrialsBean.class);
					// Skips any entry that data.contains already reports present, so repeating the
					// request does not add those entries twice.
					for (int i = 0; i < tempList.size(); i++) {
						if (!data.contains(tempList.get(i))) {
							data.add(tempList.get(i));
						}
					}

					tryAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, params);
	}

	@Override
	public void onRefresh() {

		// Waits two seconds, then only stops the indicators; the list is not reloaded.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 2000);

	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 2000);
	}
}
