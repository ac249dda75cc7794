/*
 * Shows the logged-in user's toiletry bag as three tabs: products in use, used, and wanted.
 * onCreate and onRestart read the user id from saved login data and call getToilcy. getToilcy
 * fetches the bag, stores it in bagBean and switches to the first tab. swithBtn restyles the three
 * tab buttons and calls addData, which binds that tab's list from the stored bag. Tapping a
 * product row opens its detail screen.
 */
package com.quabenix;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quabenix.adapter.ToiletryAdapter;
import com.quabenix.adapter.UseedAdapter;
import com.quabenix.adapter.WillTryAdapter;
import com.quabenix.bean.BagBean;
import com.quabenix.bean.BagBodyBean;
import com.quabenix.bean.UseingBean;
import com.quabenix.comm.Constant;
import com.quabenix.comm.HttpImpl;
import com.quabenix.utils.Logs;
import com.quabenix.utils.SPUtils;
import com.quabenix.utils.Utils;
import com.quabenix.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.act_toiletry)
public class Toiletry extends UIActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	@ViewInject(R.id.useing)
	private Button useingBtn;
	@ViewInject(R.id.useed)
	private Button useedBtn;
	@ViewInject(R.id.willtry)
	private Button willtryBtn;
	@ViewInject(R.id.listview_toil)
	private XListView xListView;
	@ViewInject(R.id.templin)
	private LinearLayout temps;

	private UseedAdapter useedAdapter;
	private WillTryAdapter willTryAdapter;
	private ToiletryAdapter toiletryAdapter;

	/**
	 * Holds the last bag reply. addData takes each tab's list from it, so switching tabs never
	 * makes another request.
	 */
	BagBodyBean bagBean = new BagBodyBean();
	private List<UseingBean> data = new ArrayList<UseingBean>();
	private List<UseingBean> useedData = new ArrayList<UseingBean>();
	private List<UseingBean> willData = new ArrayList<UseingBean>();

	/**
	 * Set by setData from the saved login JSON and sent as the p0 query value of the bag request.
	 */
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		setData();
		getToilcy();
	}

	/**
	 * Coming back to this screen refetches the whole bag, so changes made in other screens show
	 * up. The lists the adapters show stay as they are until the reply replaces them.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		data = new ArrayList<UseingBean>();
		useedData = new ArrayList<UseingBean>();
		willData = new ArrayList<UseingBean>();
		setData();
		getToilcy();

	}

	/**
	 * Parses the stored login JSON and takes user.userId. A parse failure is only printed, so
	 * getToilcy then uses whatever userId already held, which appends the text "null" to the URL
	 * when it was never set.
	 */
	private void setData() {

		try {
			JSONObject js = new JSONObject(SPUtils.getLoginMessage(this));

			userId = js.getJSONObject("user").getString("userId");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void getToilcy() {
		Logs.v("getToilcy  userId=" + userId);

		// With userId 42 the request URL is Constant.addUrl followed by bag?p0=42.
		String bagUrl = new StringBuilder(String.valueOf(Constant.addUrl)).append("bag?p0=")
				.append(userId).toString();

		HttpImpl.getInstance().getBag(new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Utils.disProgress(Toiletry.this);

			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Utils.disProgress(Toiletry.this);
				try {
					Gson gson = new Gson();
					// The reply is mapped onto BagBean and only its bag part is kept. The first
					// tab is then always shown, whatever tab was selected before the fetch. An
					// exception thrown here, including one raised while swithBtn fills the list,
					// ends in the toast.
					BagBean bBean = gson.fromJson(response.result, BagBean.class);

					bagBean = bBean.getBag();

					swithBtn(0);

				} catch (Exception e) {
					e.printStackTrace();
					showToast("数据异常");
				}

			}
		}, bagUrl);

	}

	/**
	 * Takes the tab's list from bagBean (0 in use, 1 used, 2 wants) and shows the temps
	 * placeholder instead of the list when it is empty. It builds and binds a new adapter on each
	 * call. Any other value changes nothing.
	 */
	public void addData(int select) {
		switch (select) {
		case 0:
			data = bagBean.getUsing();

			if (data.size() == 0) {
				temps.setVisibility(View.VISIBLE);
				xListView.setVisibility(View.GONE);
			} else {
				temps.setVisibility(View.GONE);
				xListView.setVisibility(View.VISIBLE);
			}

			toiletryAdapter = new ToiletryAdapter(data, this);
			xListView.setAdapter(toiletryAdapter);
			break;
		case 1:
			useedData = bagBean.getUsed();

			if (useedData.size() == 0) {
				temps.setVisibility(View.VISIBLE);
				xListView.setVisibility(View.GONE);
			} else {
				temps.setVisibility(View.GONE);
				xListView.setVisibility(View.VISIBLE);
			}

			useedAdapter = new UseedAdapter(useedData, this);
			xListView.setAdapter(useedAdapter);

			break;
		case 2:
			willData = bagBean.getWants();

			if (willData.size() == 0) {
				temps.setVisibility(View.VISIBLE);
				xListView.setVisibility(View.GONE);
			} else {
				temps.setVisibility(View.GONE);
				xListView.setVisibility(View.VISIBLE);
			}

			willTryAdapter = new WillTryAdapter(willData, this);
			xListView.setAdapter(willTryAdapter);

			break;

		}

	}

	@OnClick(R.id.back)
	public void goBack(View v) {
		finish();
	}

	@OnClick(R.id.toyBagsearch)
	public void goSearch(View v) {
		Intent intent = new Intent(Toiletry.this, SearchAct.class);
		startActivity(intent);

	}

	@OnClick(R.id.search)
	public void goSearchBtn(View v) {
		Intent intent = new Intent(Toiletry.this, SearchAct.class);
		startActivity(intent);

	}

	@OnClick(R.id.useing)
	public void useing(View v) {
		swithBtn(0);
	}

	@OnClick(R.id.useed)
	public void useed(View v) {
		swithBtn(1);
	}

	@OnClick(R.id.willtry)
	public void willTry(View v) {
		swithBtn(2);
	}

	/**
	 * The selected tab gets its _n drawable with pink text, and the other two get their _p
	 * drawable with white text, before its list is loaded. The listeners are set again on every
	 * call, and each setter replaces the one set before.
	 */
	public void swithBtn(int select) {

		switch (select) {
		case 0:
			useingBtn.setBackgroundResource(R.drawable.icon_ysq_n);
			useingBtn.setTextColor(Color.parseColor("#ea4c89"));
			useedBtn.setBackgroundResource(R.drawable.icon_dfk_p);
			useedBtn.setTextColor(Color.parseColor("#ffffff"));
			willtryBtn.setBackgroundResource(R.drawable.icon_ywc_p);
			willtryBtn.setTextColor(Color.parseColor("#ffffff"));

			addData(0);

			break;
		case 1:
			useingBtn.setBackgroundResource(R.drawable.icon_ysq_p);
			useingBtn.setTextColor(Color.parseColor("#ffffff"));
			useedBtn.setBackgroundResource(R.drawable.icon_dfk_n);
			useedBtn.setTextColor(Color.parseColor("#ea4c89"));
			willtryBtn.setBackgroundResource(R.drawable.icon_ywc_p);
			willtryBtn.setTextColor(Color.parseColor("#ffffff"));
			addData(1);
			break;
		case 2:
			useingBtn.setBackgroundResource(R.drawable.icon_ysq_p);
			useingBtn.setTextColor(Color.parseColor("#ffffff"));
			useedBtn.setBackgroundResource(R.drawable.icon_dfk_p);
			useedBtn.setTextColor(Color.parseColor("#ffffff"));
			willtryBtn.setBackgroundResource(R.drawable.icon_ywc_n);
			willtryBtn.setTextColor(Color.parseColor("#ea4c89"));
			addData(2);
			break;

		}

		xListView.setOnItemClickListener(Toiletry.this);
		xListView.setXListViewListener(Toiletry.this);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		Logs.v("position=" + position + ",getCount="
				+ parent.getAdapter().getCount());

		// skip the list header (first) and footer (last) rows
		if (position != (parent.getAdapter().getCount() - 1) && position != 0) {

			// The position counts the header row, so with two products the adapter count is 4 and
			// only positions 1 and 2 open ProductDateilAct with that item's product id.
			UseingBean uBean = (UseingBean) parent.getAdapter().getItem(position);
			String productId = uBean.getProduct().getId();

			Logs.v("productId=" + productId);

			Intent mIntent = new Intent(this, ProductDateilAct.class);
			mIntent.putExtra("productId", productId);
			startActivity(mIntent);
		}
	}

	/**
	 * Pull-to-refresh and load-more do nothing; the list changes only through getToilcy or a tab
	 * switch.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

}
