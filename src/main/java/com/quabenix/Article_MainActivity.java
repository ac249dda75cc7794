/*
 * Shows a list of articles fetched over HTTP together with a drop-down category panel. onCreate
 * injects the annotated views, turns off pull-to-refresh, starts the article request and sizes the
 * panel. It then fills the panel's expandable list from category data kept in TempPool. A click on
 * the article text view toggles the panel through the isShow flag, and the back view closes the
 * screen. Refresh and load-more callbacks fetch nothing and only stop the list's indicators after
 * a delay.
 */
package com.quabenix;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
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
import com.quabenix.adapter.ArticleAdapter;
import com.quabenix.adapter.SortCategoryAdapterUpdate;
import com.quabenix.adapter.ValueKeyBean;
import com.quabenix.bean.ArticleBean;
import com.quabenix.bean.CategoryOpt;
import com.quabenix.bean.CategoryOptSub;
import com.quabenix.comm.HttpImpl;
import com.quabenix.comm.TempPool;
import com.quabenix.utils.Logs;
import com.quabenix.utils.Utils;
import com.quabenix.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@ContentView(R.layout.article_main)
public class Article_MainActivity extends UIActivity implements XListView.IXListViewListener, ExpandableListView.OnChildClickListener {


	private ArticleAdapter articleAdapter;
	
	@ViewInject(value = R.id.back)
	private TextView back;
	
	@ViewInject(R.id.listView)
	private XListView listView;
	
    private SortCategoryAdapterUpdate mSortCategoryAdapter;
	
	@ViewInject( R.id.article_textView )
	 private TextView textView;
	
	@ViewInject( R.id.typelist_layout )
	 private FrameLayout typeLayout;
	
	@ViewInject( R.id.typelist )
	 private ExpandableListView typelist;
	
	/**
	 * The same list instance is handed to the adapter, so articles appended to it show once
	 * notifyDataSetChanged runs.
	 */
	private List<ArticleBean> data = new ArrayList<ArticleBean>();
	/**
	 * Created with the activity, so the delayed runnables run on the main thread, where list views
	 * may be touched.
	 */
	private Handler handler = new Handler();

    private ArrayList<ValueKeyBean> mGroupList = new ArrayList<ValueKeyBean>();
    /**
     * Parallel to mGroupList: entry i holds the subcategories of group i.
     */
    private ArrayList<ArrayList<ValueKeyBean>> mChildList = new ArrayList<ArrayList<ValueKeyBean>>();
    
    private boolean isShow = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(false);
		initData();
		initListView();
	}

	private void initData() {
		articleAdapter = new ArticleAdapter(data, this);
		listView.setAdapter(articleAdapter);
		getArticles();
		
		// The panel takes half the window width and full height below the article text view, so a
		// 1080 px window gives 540.
		int width = Utils.getWindowWidth(this)/2;
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, R.id.article_textView);
		typeLayout.setLayoutParams(params);
		
	}
	
	 public void initListView(){
	        getData(mGroupList , mChildList);

	        mSortCategoryAdapter = new SortCategoryAdapterUpdate(this , mGroupList , mChildList);
	        typelist.setAdapter(mSortCategoryAdapter);
	        typelist.setOnChildClickListener(this);

	    }
	
	
	 /**
	  * Fills the given lists either by parsing the category JSON string from TempPool or, when
	  * both cached lists exist, by copying the cached ones, and returns true either way.
	  */
	 private boolean getData(ArrayList<ValueKeyBean> groupList , ArrayList<ArrayList<ValueKeyBean>> childList){
	        //动态取得数据
		 if( TempPool.getInstance().getCategoryGroupList() == null || TempPool.getInstance().getCategoryChildList() == null ){
	         String category = TempPool.getInstance().getCategory();
	         // Each category becomes one group entry keyed by id with its name as value, and its
	         // subcategories become the child list at the same index; categories with 3 and 0
	         // subcategories give two groups and child lists of sizes 3 and 0.
	         List<CategoryOpt> categoryList = JSON.parseArray(category, CategoryOpt.class);
	         int size = categoryList.size();
	         for(int i  = 0 ; i < size ; i++){
	             CategoryOpt categoryOpt = categoryList.get(i);
	             String groupName = categoryOpt.getName();
	             String groupId = categoryOpt.getId();
	             ValueKeyBean vkBean = new ValueKeyBean();
	             vkBean.setKey(groupId);
	             vkBean.setValue(groupName);
	             groupList.add(vkBean);

	             List<CategoryOptSub> categoryOptList = categoryOpt.getSubCategories();
	             int count = categoryOptList.size();
	             ArrayList<ValueKeyBean> cList = new ArrayList<ValueKeyBean>();
	             Logs.v("count="+count);
	             for(int j = 0 ; j < count ; j++){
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
	         // Caches the freshly built lists so later calls skip the JSON parsing.
	         TempPool.getInstance().setCateGroupList(groupList);
	         TempPool.getInstance().setCateChildList(childList);
	         return true;
		 }else{
			 ArrayList<ValueKeyBean> group = TempPool.getInstance().getCateGroupList();
			 ArrayList<ArrayList<ValueKeyBean>> child = TempPool.getInstance().getCateChildList();
			 // addAll copies references, so the inner child lists are the cached objects
			 // themselves and edits to them reach the cache.
			 groupList.addAll(group);
			 childList.addAll(child);
			 return true;

		 }
	    }
	 
	 @OnClick(R.id.article_textView)
	 public void onGo(View v){
		 //选取类
		 showToast("栏目");
		 showChoiceItem();
	 }
	 
	 public void showChoiceItem(){
		// Hiding removes the list and clears the frame's background but leaves the frame visible,
		// while showing makes both visible and paints the frame white.
		if(isShow){
			//隐藏
			typelist.setVisibility(View.GONE);
			typeLayout.setBackgroundResource(android.R.color.transparent);
			isShow = false;
		}else{
			//显示
			typelist.setVisibility(View.VISIBLE);
			typeLayout.setVisibility(View.VISIBLE);
			typeLayout.setBackgroundResource(R.color.white);
			isShow = true;
		}
	 }

	@OnClick(R.id.back)
	public void btnBack(View view) {
		finish();
	}

	private void onLoad() {
		try {
			listView.stopRefresh();
			listView.stopLoadMore();
		} catch (Exception e) {

		}
	}

	private void getArticles() {
		// The progress dialog is dismissed first in both callbacks.
		Utils.showProgress("正在加载", this);
		HttpImpl.getInstance().getArticles(new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String msg) {
				Utils.disProgress(Article_MainActivity.this);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Utils.disProgress(Article_MainActivity.this);
				try {
					JSONObject jsonObject = new JSONObject(
							responseInfo.result);
					List<ArticleBean> tempList = JSON.parseArray(
							jsonObject.getString("articles"), ArticleBean.class);
					// Articles already in the list, by contains and thus equals, are skipped, so
					// repeated loads do not duplicate rows.
					for (int i = 0; i < tempList.size(); i++) {
						if (!data.contains(tempList.get(i))) {
							data.add(tempList.get(i));
						}
					}
					articleAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					// A missing articles key or malformed JSON lands here and shows a data-error
					// toast.
					showToast("数据异常");
				}
			}
		}, "护肤贴士");
	}

	@Override
	public void onRefresh() {
		// No data is requested, and the indicators are stopped after 2000 ms.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// This likewise only stops the indicators after 2000 ms.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				onLoad();
			}
		}, 2000);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Returning false leaves the child click unconsumed.
		return false;
	}

	@Override
	public void onClick(View v) {
	}

}
