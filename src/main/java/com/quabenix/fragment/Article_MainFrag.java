/*
 * Shows an article list and a title bar for the host activity. onCreateView looks up the views,
 * reads the user id from the saved login JSON and starts an asynchronous article request for
 * mArticleName. It also binds the shared data list to an ArticleAdapter. The request's callback
 * later appends new articles to that list and notifies the adapter. The category label hands its
 * click to the host through onMainClickListener, the back label finishes the activity and the
 * share button opens a share action; refresh and load-more callbacks only stop the list indicators
 * after a delay.
 */
package com.quabenix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.quabenix.R;
import com.quabenix.adapter.ArticleAdapter;
import com.quabenix.bean.ArticleBean;
import com.quabenix.comm.BaseFragment;
import com.quabenix.comm.HttpImpl;
import com.quabenix.utils.Logs;
import com.quabenix.utils.SPUtils;
import com.quabenix.utils.UmengUtils;
import com.quabenix.utils.Utils;
import com.quabenix.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class Article_MainFrag extends BaseFragment implements
		XListView.IXListViewListener, View.OnClickListener {

	private TextView mAllItem,mBackTx;// 选择文章类别
	private Button mShareBtn;
	private XListView mListView;// 文章list
	private ArticleAdapter articleAdapter;
	/**
	 * Backing list of the adapter; only the request callback adds to it.
	 */
	private List<ArticleBean> data = new ArrayList<ArticleBean>();
	/**
	 * Posts the delayed onLoad calls; it is bound to the looper of the thread that constructs the
	 * fragment.
	 */
	private Handler handler = new Handler();
	private static Article_MainFrag instance;
	/**
	 * Only the one-argument constructor sets it; instances from getInstance keep the empty string
	 * and request articles with it.
	 */
	private String mArticleName = "";
	private String mUserId;
	
	public Article_MainFrag() {
	}
	
	/**
	 * A fragment re-created by the system goes through the no-argument constructor, so a name
	 * passed here is not restored then.
	 */
	public Article_MainFrag(String articleName) {
		mArticleName = articleName;
	}

	/**
	 * Returns the one shared instance, replacing its arguments with bundle each time.
	 */
	public static Article_MainFrag getInstance(Bundle bundle) {
		if (instance == null) {
			instance = new Article_MainFrag();
		}
		instance.setArguments(bundle);
		return instance;
	}

	// 这里列出了父activity中必须实现的回调方法，用以保证onMainClickListener可以在activity中找到这些回调方法
	onMainClickListener mCallback;

	public interface onMainClickListener {
		public void onClick(View v);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Logs.v("onAttach");
		try {
			mCallback = (onMainClickListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "must implements onMainClickListener ");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logs.v("onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logs.v("onCreateView");
		View v = inflater.inflate(R.layout.fragment_article_update, container,
				false);
		mListView = (XListView) v.findViewById(R.id.listView);
		mAllItem = (TextView) v.findViewById(R.id.article_textView);
		mBackTx = (TextView) v.findViewById(R.id.article_back);
		mShareBtn = (Button) v.findViewById(R.id.article_btnOther);
		// setData runs first, then initData starts the request and installs the adapter before any
		// listener is attached.
		setData();
		initData();
		mListView.setXListViewListener(this);
		// Pull-to-refresh is turned off here; load-more is not changed.
		mListView.setPullRefreshEnable(false);
		mAllItem.setOnClickListener(this);
		mBackTx.setOnClickListener(this);
		mShareBtn.setOnClickListener(this);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logs.v("onActivityCreated");
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		Logs.v("onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		Logs.v("onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		Logs.v("onStop");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logs.v("onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logs.v("onDestroy");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Logs.v("onDetach");
	}

	@Override
	public void clearInstance() {
	}

	private void setData() {
		try {
			// Expects stored text shaped like {"user":{"userId":...}}; if the JSON is bad, the
			// exception is printed and mUserId stays null.
			JSONObject object = new JSONObject(
					SPUtils.getLoginMessage(getActivity()));
			mUserId = object.getJSONObject("user").getString("userId");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initData() {
		// onSuccess notifies articleAdapter, which is assigned right after this call.
		getArticles(mArticleName);
		articleAdapter = new ArticleAdapter(data, getActivity());
		mListView.setAdapter(articleAdapter);
	}

	private void getArticles(String articleName) {
		// The progress indicator is dismissed in both onSuccess and onFailure.
		Utils.showProgress("正在加载", getActivity());
		HttpImpl.getInstance().getArticles(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Utils.disProgress(getActivity());
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					Logs.v("getArticles=" + responseInfo.result);
					List<ArticleBean> tempList = JSON.parseArray(
							jsonObject.getString("articles"), ArticleBean.class);
					for (int i = 0; i < tempList.size(); i++) {
						// Skips articles already in the list as judged by ArticleBean.equals.
						if(!data.contains(tempList.get(i))){
							data.add(tempList.get(i));
						}
					}
					articleAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					// Any parse error, including a missing articles key, ends here with a toast;
					// entries added before the error stay in the list.
					showToast("数据异常");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A failed request only dismisses the progress indicator, and the list keeps its
				// current contents.
				Utils.disProgress(getActivity());
			}
		}, articleName);
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Waits 2000 ms and then only stops the indicator; no request is sent.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 2000);
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		// Same as onRefresh: after 2000 ms the footer state is stopped and nothing is loaded.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 2000);
	}

	/**
	 * 选择类别、返回与分享
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.article_textView:// 选择类别
			mCallback.onClick(v);
			break;
		case R.id.article_back:
			getActivity().finish();
			break;
		case R.id.article_btnOther://share
			// Shares a fixed title, text and link together with the app logo through the share
			// helper.
			UmengUtils.share(getActivity(), "推文   成功没有啊", "http://www.app.example/", "beautyapp 很好", R.drawable.logo);
			break;
		default:
			break;
		}
	}

}
