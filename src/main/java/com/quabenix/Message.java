/*
 * Lists the messages that came with the stored login response, opens a detail screen for a tapped
 * item and tells the server that message was read. The data list is shared by the adapter, the
 * click handler and the read callback, which sets an item's status to "1" in place. The adapter is
 * rebuilt in onRestart so that change shows when the user comes back.
 */
package com.quabenix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.quabenix.adapter.MessageAdapter;
import com.quabenix.bean.MessageBean;
import com.quabenix.comm.Constant;
import com.quabenix.comm.HttpImpl;
import com.quabenix.utils.Logs;
import com.quabenix.utils.SPUtils;
import com.quabenix.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.act_message)
public class Message extends UIActivity {
	@ViewInject(R.id.lmessageistview)
	private XListView listView;
	private List<MessageBean> data = new ArrayList<MessageBean>();
	MessageAdapter messageAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		getData();

	}

	private void getData() {
		try {
			// Reads the "msgs" array from the login response; if the key is missing, the
			// JSONException is caught and no adapter is set.
			JSONObject obj = new JSONObject(SPUtils.getLoginMessage(this));
			String msgs = obj.getString("msgs");
			data = JSON.parseArray(msgs, MessageBean.class);
			messageAdapter = new MessageAdapter(data, this);
			listView.setAdapter(messageAdapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Rebuilding the adapter picks up status changes made by getReadMessage while the detail
		// screen was open.
		messageAdapter = new MessageAdapter(data, this);
		listView.setAdapter(messageAdapter);

	}

	@OnClick(R.id.goBack_text)
	public void goBack(View view) {

		finish();
	}

	@OnItemClick(R.id.lmessageistview)
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		// The read request goes out before MessageDateil opens, so its result may arrive while
		// that screen is showing.
		Logs.i("在这里没有啊" + position);
		// 列表有头部，数据下标为 position - 1
		getReadMessage(data.get(position - 1).getArticleId(), position - 1);
		Intent intent = new Intent(Message.this, MessageDateil.class);
		intent.putExtra("title", data.get(position - 1).getSubject());
		intent.putExtra("content", data.get(position - 1).getContent());
		startActivity(intent);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent resultData) {
		super.onActivityResult(requestCode, resultCode, resultData);
		// Request code 1002 replaces the whole list with the serialized "list" extra and rebuilds
		// the adapter; a result without extras is ignored.
		if (requestCode == 1002) {
			if (resultData != null && resultData.getExtras() != null) {
               data = (List<MessageBean>) resultData
						.getSerializableExtra("list");
               messageAdapter=new MessageAdapter(data,this);
               listView.setAdapter(messageAdapter);
             
			}

		}
	}

	public void getReadMessage(String messageId, final int position) {
		String url = Constant.addUrl + "msgs?p0=" + messageId;
		HttpImpl.getInstance().getSystemMsgs(new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String status = jsonObject.getString("status");
					if (status.equals("0")) {
						// position is the data index, already shifted past the header by the
						// caller. Only the local item changes, and the list is redrawn later in
						// onRestart; failures are ignored.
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
