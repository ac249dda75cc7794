/*
 * Lets the user file the product from the "productId" extra under one of three bag states, "used",
 * "using" or "wish", chosen by button. onCreate reads the product id from the intent and the user
 * id from the stored login JSON. Each button then calls updateToilcy, which posts both ids with
 * the state through HttpImpl.addBag. The screen closes only when the server answers with status
 * "0".
 */
package com.quabenix;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quabenix.comm.HttpImpl;
import com.quabenix.utils.SPUtils;
import com.quabenix.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.act_addtoilcy)
public class AddToilcy extends UIActivity{
	String productId;
	String userId; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		productId=getIntent().getStringExtra("productId");
		getData();
	}
	/**
	 * The three click handlers differ only in the state string they pass on.
	 */
	@OnClick(R.id.add_Used)
	public void addUseed(View view){
		updateToilcy("used");
	}
	@OnClick(R.id.add_Use)
	public void addUse(View view){
		updateToilcy("using");
	}
	@OnClick(R.id.add_will)
	public void addWillTry(View view){
		updateToilcy("wish");
	}
	@OnClick(R.id.addToilcy_goback)
	public void goBack(View view){
		finish();
	}
	private void getData() {
		try {
			// The user id is read from the stored login JSON at user.userId. If parsing fails,
			// userId stays null and is still sent as p0.
			userId = new JSONObject(SPUtils.getLoginMessage(this)).getJSONObject(
					"user").getString("userId");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 将产品加入化妆包
	 */
	public void updateToilcy(String bagState) {
		// Keys p0 to p3 carry the user id, the bag state, the product id and a fixed "1", in that
		// order.
		Map<String, String> params = new HashMap<String, String>();
		params.put("p0", userId);
		params.put("p1", bagState);
		params.put("p2", productId);
		params.put("p3", "1");
		HttpImpl.getInstance().addBag(new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Utils.disProgress(AddToilcy.this);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Utils.disProgress(AddToilcy.this);
				try {
					String status = new JSONObject(responseInfo.result)
							.getString("status");
					// A status other than "0", or a body without a string status, leaves the
					// screen open with no message. A network failure likewise only closes the
					// progress dialog.
					if (status.equals("0")) {
						// finish() only schedules the close, so the toast created after it with
						// this activity as context still appears.
						finish();
						Toast toast = Toast.makeText(AddToilcy.this, "已加入化妆包", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, params);
	}
}
