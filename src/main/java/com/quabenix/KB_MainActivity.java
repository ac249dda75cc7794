/*
 * Shows a server-fetched list in an XListView, plus a drop-down ExpandableListView of categories
 * built from category JSON held in TempPool. onCreate injects the views and then calls initData,
 * which starts the list request and sizes the drop-down frame. It then calls initListView, which
 * fills the category group and child lists and binds their adapter. Clicking kb_textView slides
 * the drop-down in or out and flips isShow. Pull-to-refresh and load-more only stop their
 * indicators after two seconds.
 */
package com.quabenix;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quabenix.adapter.SortCategoryAdapterUpdate;
import com.quabenix.adapter.ValueKeyBean;
import com.quabenix.adapter.WowAdapter;
import com.quabenix.bean.CategoryOpt;
import com.quabenix.bean.CategoryOptSub;
import com.quabenix.bean.WomsBean;
import com.quabenix.comm.HttpImpl;
import com.quabenix.comm.TempPool;
import com.quabenix.utils.Logs;
import com.quabenix.utils.Utils;
import com.quabenix.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@ContentView(R.layout.fragment_kb)
public class KB_MainActivity extends UIActivity implements
		XListView.IXListViewListener, ExpandableListView.OnChildClickListener {

	@ViewInject(R.id.typelist)
	private ExpandableListView typelist;

	@ViewInject(R.id.kb_textView)
	private TextView textView;

	@ViewInject(R.id.listView)
	private XListView listView;

	@ViewInject(R.id.typelist_layout)
	private FrameLayout typeLayout;

	private WowAdapter wowAdapter;

	/**
	 * Starts empty and is replaced wholesale by anaJson with the parsed list.
	 */
	List<WomsBean> tempList = new ArrayList<WomsBean>();

	private Handler handler = new Handler();

	private SortCategoryAdapterUpdate mSortCategoryAdapter;

	/**
	 * Holds one bean per category; the entry at index i in mChildList holds that group's children,
	 * so both lists must stay in the same order.
	 */
	private ArrayList<ValueKeyBean> mGroupList = new ArrayList<ValueKeyBean>();
	private ArrayList<ArrayList<ValueKeyBean>> mChildList = new ArrayList<ArrayList<ValueKeyBean>>();

	/**
	 * True while the drop-down is shown; showChoiceItem reads and flips it on every click.
	 */
	private boolean isShow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The annotated fields are null until this injection, so it must precede every use of
		// them.
		ViewUtils.inject(this);
		listView.setXListViewListener(this);
		initData();

		initListView();
	}

	private void initData() {
		// The request is asynchronous, so the list adapter is set only when the reply arrives,
		// while initListView runs at once.
		getWows();

		// Half the window width; on a 1080 px wide screen the frame is 540 px wide, fills the
		// height and sits below kb_textView.
		int width = Utils.getWindowWidth(this) / 2;

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width, android.view.ViewGroup.LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.BELOW, R.id.kb_textView);
		typeLayout.setLayoutParams(params);

	}

	@OnClick(R.id.kb_textView)
	public void onGo(View view) {
		showChoiceItem();
	}

	/**
	 * 显示下拉框
	 */
	public void showChoiceItem() {

		Logs.v("onGo  outside");
		// The hide animation starts while the list is set to GONE at once; the frame background is
		// transparent while hidden and white while shown.
		if (isShow) {
			TranslateAnimation hideAction = hideAnimAction();
			typelist.startAnimation(hideAction);
			typelist.setVisibility(View.GONE);
			typeLayout.setBackgroundResource(android.R.color.transparent);
			Logs.v("onGo  inside=" + isShow);
			isShow = false;
		} else {

			TranslateAnimation showAction = showAnimAction();
			typelist.startAnimation(showAction);
			typelist.setVisibility(View.VISIBLE);
			typeLayout.setBackgroundResource(R.color.white);
			Logs.v("onGo  inside>>>=" + isShow);
			isShow = true;
		}
	}

	@OnClick(R.id.btn_back)
	public void btnBack(View view) {
		KB_MainActivity.this.finish();
	}

	/**
	 * 显示动画效果
	 * 
	 * @return
	 */
	public TranslateAnimation showAnimAction() {
		// Moves the list from one own height above its place (y = -1.0) down to 0 over 500 ms;
		// hideAnimAction runs the same path in reverse.
		TranslateAnimation showAction = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		showAction.setDuration(500);
		return showAction;
	}

	/**
	 * 隐藏动画
	 * 
	 * @return
	 */
	public TranslateAnimation hideAnimAction() {
		TranslateAnimation hideAction = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
		hideAction.setDuration(500);
		return hideAction;
	}

	/**
	 * Ends both the refresh and the load-more indicators; no data is reloaded.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	private void getWows() {

		// The progress dialog is dismissed in both the success and the failure callback.
		Utils.showProgress("正在加载", KB_MainActivity.this);
		HttpImpl.getInstance().getWows(new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Utils.disProgress(KB_MainActivity.this);
				anaJson(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Utils.disProgress(KB_MainActivity.this);
				showToast("无网络连接");
			}
		}, null, null, null, null);
	}

	/**
	 * Expects a JSON object whose "woms" field holds an array, which fastjson turns into WomsBean
	 * items; any exception, such as a missing key or bad JSON, only shows a toast.
	 */
	private void anaJson(String json) {
		try {
			JSONObject jObj = new JSONObject(json);
			String woms = jObj.getString("woms");
			tempList = JSON.parseArray(woms, WomsBean.class);
			wowAdapter = new WowAdapter(tempList, KB_MainActivity.this);
			listView.setAdapter(wowAdapter);
		} catch (Exception e) {
			showToast("解析json错误！");
		}
	}

	@Override
	public void onRefresh() {
		// Each pull waits 2000 ms and then only stops the indicators.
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

	/**
	 * 获取数据进行展示
	 * 
	 * @param groupList
	 * @param childList
	 * @return
	 */
	private boolean getData(ArrayList<ValueKeyBean> groupList,
			ArrayList<ArrayList<ValueKeyBean>> childList) {

		// The lists are built from the category JSON in TempPool and cached through
		// setCateGroupList/setCateChildList. This test reads getCategoryGroupList and
		// getCategoryChildList, which nothing sets, so every call builds the lists afresh.
		if (TempPool.getInstance().getCategoryGroupList() == null
				|| TempPool.getInstance().getCategoryChildList() == null) {

			Logs.v("category  null");

			// Raw category JSON stored during loading, parsed here into CategoryOpt objects.
			String category = TempPool.getInstance().getCategory();
			Logs.v("resp.result:cateOpt=" + category);
			List<CategoryOpt> categoryList = JSON.parseArray(category,
					CategoryOpt.class);
			int size = categoryList.size();
			Logs.v("categoryList=" + size);
			// Each category becomes a group bean (key = id, value = name) and its sub-categories
			// become child beans. For example, two categories with 3 and 0 subs give two groups
			// and child lists of sizes 3 and 0.
			for (int i = 0; i < size; i++) {
				CategoryOpt categoryOpt = categoryList.get(i);

				String groupName = categoryOpt.getName();
				String groupId = categoryOpt.getId();
				ValueKeyBean vkBean = new ValueKeyBean();
				vkBean.setKey(groupId);
				vkBean.setValue(groupName);

				groupList.add(vkBean);

				List<CategoryOptSub> categoryOptList = categoryOpt
						.getSubCategories();

				int count = categoryOptList.size();

				ArrayList<ValueKeyBean> cList = new ArrayList<ValueKeyBean>();
				Logs.v("count=" + count);

				for (int j = 0; j < count; j++) {

					String childName = categoryOptList.get(j).getValue();
					String childId = categoryOptList.get(j).getKey();

					ValueKeyBean vkBeanChild = new ValueKeyBean();
					vkBeanChild.setKey(childId);
					vkBeanChild.setValue(childName);

					cList.add(vkBeanChild);

				}
				Logs.v("cList");
				childList.add(cList);

			}
			TempPool.getInstance().setCateGroupList(groupList);
			TempPool.getInstance().setCateChildList(childList);
			return true;
		}

		ArrayList<ValueKeyBean> group = TempPool.getInstance()
				.getCateGroupList();
		ArrayList<ArrayList<ValueKeyBean>> child = TempPool.getInstance()
				.getCateChildList();

		// Cached path: the stored lists are appended to whatever the caller's lists already hold.
		groupList.addAll(group);
		childList.addAll(child);

		Logs.v("category  not null" + groupList.size() + "...."
				+ childList.size());

		return true;
	}

	public void initListView() {
		// The boolean result is ignored, and the adapter is given the same list instances that
		// getData filled.
		getData(mGroupList, mChildList);

		// 适配器
		mSortCategoryAdapter = new SortCategoryAdapterUpdate(this, mGroupList,
				mChildList);
		typelist.setAdapter(mSortCategoryAdapter);

		typelist.setOnChildClickListener(this);

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Returns false so the click is not consumed; nothing happens here.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		return false;
	}

}
