/*
 * Lists the messages stored in the login JSON under "msgs", parsed with fastjson into MessageBean,
 * without any network fetch. The data list is a field of a static singleton, so it survives view
 * recreation: onCreateView and onStart load it only while it is empty and otherwise refresh the
 * adapter. Tapping a row opens MessageDateil with that message's subject and content and asks the
 * server to mark the message read. Refresh and load-more only hide their indicators after two
 * seconds. Page start and end are reported to MobclickAgent in onResume and onPause.
 */
package com.quabenix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.quabenix.MessageDateil;
import com.quabenix.R;
import com.quabenix.adapter.MessageAdapter;
import com.quabenix.bean.MessageBean;
import com.quabenix.comm.BaseFragment;
import com.quabenix.comm.Constant;
import com.quabenix.comm.HttpImpl;
import com.quabenix.utils.SPUtils;
import com.quabenix.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgFragment extends BaseFragment implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener {
	/**
	 * Shared instance; clearInstance resets it so the next getInstance builds a new one with an
	 * empty list.
	 */
	private static MsgFragment instance;
	private XListView xListView;
	MessageAdapter messageAdapter;
	/**
	 * Owned by the fragment, not the view; each new adapter is built over this same list.
	 */
	private List<MessageBean> data = new ArrayList<MessageBean>();
	private Handler handler = new Handler();
	private Button back;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MsgFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MsgFragment");
	}

	public static MsgFragment getInstance() {
		if (instance == null) {
			instance = new MsgFragment();
		}
		// The instance is added to the inherited fragments collection on every call, not only when
		// it is created.
		fragments.add(instance);
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.act_message, container, false);
		xListView = (XListView) view.findViewById(R.id.lmessageistview);
		back = (Button) view.findViewById(R.id.back);
		// The layout's back button is hidden and given no listener on this screen.
		back.setVisibility(View.INVISIBLE);
		xListView.setXListViewListener(this);
		xListView.setOnItemClickListener(this);
		messageAdapter = new MessageAdapter(data, getActivity());
		xListView.setAdapter(messageAdapter);
		if (data.size() == 0) {
			getMsgs();
		} else {
			messageAdapter = new MessageAdapter(data, getActivity());
			xListView.setAdapter(messageAdapter);
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// onStart runs after onCreateView, so when there are no stored messages the load is simply
		// tried again.
		if (data.size() == 0) {
			getMsgs();
		} else {
			messageAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reads the "msgs" string from the stored login JSON; a missing key or malformed JSON is
	 * printed and leaves the list unchanged.
	 */
	private void getMsgs() {
		try {
			String msgs = new JSONObject(SPUtils
					.getLoginMessage(getActivity())).getString("msgs");
			List<MessageBean> tempList = JSON.parseArray(msgs,
					MessageBean.class);
			for (int i = 0; i < tempList.size(); i++) {
				// contains relies on MessageBean's equals, so entries that compare equal are not
				// added twice across repeated loads.
				if (!data.contains(tempList.get(i))) {
					data.add(tempList.get(i));
				}
			}
			messageAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void onLoad() {
		// Exceptions from stopping the indicators are ignored.
		try {
			xListView.stopRefresh();
			xListView.stopLoadMore();
		} catch (Exception e) {

		}
	}

	@Override
	public void clearInstance() {
		instance = null;
	}

	@Override
	public void onRefresh() {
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

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the first row is the list header and the last the footer
		if (position != parent.getAdapter().getCount() - 1 && position != 0) {
			// Row positions are shifted by the header row, so row 1 maps to data[0] and row k maps
			// to data[k-1].
			getReadMessage(data.get(position - 1).getArticleId(), position - 1);
			Intent intent = new Intent(getActivity(), MessageDateil.class);
			intent.putExtra("title", data.get(position - 1).getSubject());
			intent.putExtra("content", data.get(position - 1).getContent());
			startActivity(intent);
		}
	}

	public void getReadMessage(String messageId, final int position) {

		// The request URL is Constant.addUrl followed by "msgs?p0=" and the message id.
		String url = Constant.addUrl + "msgs" + "?p0=" + messageId;

		HttpImpl.getInstance().getSystemMsgs(new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					// A server status of "0" marks the local entry read ("1"). The adapter is not
					// notified here; the row updates on the next notifyDataSetChanged, for example
					// when onStart runs on return from the detail screen.
					if (json.getString("status").equals("0")) {
						data.get(position).setStatus("1");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		}, url);

	}
}
