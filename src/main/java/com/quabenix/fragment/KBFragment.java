/*
 * Loads entries from the getWows request and flattens them into data. The response's "woms" field
 * holds arrays whose first element is an entry object and whose later elements are commentary
 * strings attached to that entry. A progress dialog covers the request.
 */
package com.quabenix.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quabenix.R;
import com.quabenix.UIActivity;
import com.quabenix.adapter.WowAdapter;
import com.quabenix.comm.HttpImpl;
import com.quabenix.comm.JSONUtils;
import com.quabenix.utils.Utils;
import com.quabenix.view.XListView;

import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;

/**
 * The layout and the two annotated views are bound by ViewUtils.inject in onCreate, which must run
 * before they are used.
 */
@ContentView(R.layout.act_freetrial)
public class KBFragment extends UIActivity implements View.OnClickListener {
	@ViewInject(R.id.listView)
	private XListView listView;
	@ViewInject(R.id.textView)
	private TextView textView;

	private WowAdapter wowAdapter;
	private LinkedList<Map<String, Object>> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		// Created before initData so anaJson has a list to append to when the response arrives.
		data = new LinkedList<Map<String, Object>>();
		initData();
	}

	private void initData() {
		getWows();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView:
			showToast("分类");
			break;

		default:
			break;
		}
	}

	private void getWows() {
		// The progress dialog is dismissed in both callbacks, so a failed request does not leave
		// it showing.
		Utils.showProgress("正在加载", this);
		HttpImpl.getInstance().getWows(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Utils.disProgress(KBFragment.this);
				anaJson(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Utils.disProgress(KBFragment.this);
			}
		}, null, null, null, null);
	}

	/**
	 * For woms = [[{"id":1},"a","b"]], one map is added and its "commentary" ends as "b", since
	 * each later string overwrites the key. Any parse error shows a toast, and entries added
	 * before it stay in data.
	 */
	private void anaJson(String json) {
		try {
			Map<String, Object> map = JSONUtils.json2Map(json);
			JSONArray jsonArray = new JSONArray(map.get("woms").toString());
			for (int i = 0; i < jsonArray.length(); i++) {
				String item = jsonArray.getString(i);
				JSONArray commentArray = new JSONArray(item);
				for (int j = 0; j < commentArray.length(); j++) {
					if (j == 0) {
						data.add(JSONUtils.json2Map(commentArray.getString(j)));
					} else {
						data.getLast().put("commentary",
								commentArray.getString(j).toString());
					}
				}
			}
			wowAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			showToast("解析json错误！");
		}
	}

	/**
	 * Indexes data directly, so an out-of-range index throws IndexOutOfBoundsException.
	 */
	public Map<String, Object> getItem(int index) {
		return data.get(index);
	}
}
