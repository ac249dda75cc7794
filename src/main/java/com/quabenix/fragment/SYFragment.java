/*
 * Fetches the trial list from the server each time the view is created, reads the "trials" array
 * from the response JSON and binds it through a new TryAdapter. A failed request shows the error
 * message as a toast. Both callbacks return early once the fragment has left its activity. The
 * instance is a static singleton that clearInstance resets, and page start and end are reported to
 * MobclickAgent.
 */
package com.quabenix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.quabenix.R;
import com.quabenix.adapter.TryAdapter;
import com.quabenix.bean.AllTrialsBean;
import com.quabenix.comm.BaseFragment;
import com.quabenix.comm.HttpImpl;
import com.quabenix.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SYFragment extends BaseFragment {
	/**
	 * Replaced as a whole by each successful response; there is no merging with earlier results.
	 */
	private List<AllTrialsBean> trialsBean = new ArrayList<AllTrialsBean>();
	private static SYFragment instance;
	private XListView xListView;
	private TryAdapter tryAdapter;
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SYFragment"); 
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SYFragment");
	}
	public static SYFragment getInstance() {
		if (instance == null) {
			instance = new SYFragment();
		}
		// The instance is added to the inherited fragments collection on every call.
		fragments.add(instance);
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.act_inquiry, container, false);
		xListView = (XListView) view.findViewById(R.id.listview_free);
		// There is no cache, so every view creation sends a fresh request.
		getTryData();
		return view;
	}
	public void getTryData(){
		// The map stays empty, so this fragment adds no parameters to the request.
		Map<String, String> params = new HashMap<String, String>();
		HttpImpl.getInstance().getTryList(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Once the fragment has left its activity there is nothing to show.
				if (getActivity() == null) {
					return;
				}
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(responseInfo.result);
					// A response without "trials" raises a JSONException, which is printed, and
					// the list shown keeps its previous adapter.
					String trials = jsonObject.getString("trials");
					trialsBean = JSON.parseArray(trials, AllTrialsBean.class);
					tryAdapter = new TryAdapter(trialsBean, getActivity());
					xListView.setAdapter(tryAdapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// A toast needs a context, and this callback can arrive after the fragment has
				// left its activity.
				if (getActivity() == null) {
					return;
				}
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT)
						.show();
			}
		}, params);

	}

	@Override
	public void clearInstance() {
		instance = null;
	}
}
