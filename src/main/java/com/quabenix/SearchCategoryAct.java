/*
 * Shows product categories as an expandable list with every group opened, and returns the tapped
 * subcategory to the caller. getData fills the group and child lists, either by copying lists
 * already cached in TempPool or by parsing the category JSON with fastjson and caching the result.
 * A child click puts the child's name and key under "category" and "categoryID", sets result code
 * CATEGORY_RES and finishes.
 */
package com.quabenix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quabenix.adapter.SortCategoryAdapter;
import com.quabenix.adapter.ValueKeyBean;
import com.quabenix.bean.CategoryOpt;
import com.quabenix.bean.CategoryOptSub;
import com.quabenix.comm.TempPool;
import com.quabenix.utils.Logs;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.search_category_layout)
public class SearchCategoryAct extends UIActivity implements
		ExpandableListView.OnChildClickListener {
	public static int CATEGORY_RES = 4;

	/**
	 * Group i's subcategories sit at mChildList.get(i); getData adds to both lists in step so
	 * these indexes stay aligned.
	 */
	private ArrayList<ValueKeyBean> mGroupList = new ArrayList<ValueKeyBean>();
	private ArrayList<ArrayList<ValueKeyBean>> mChildList = new ArrayList<ArrayList<ValueKeyBean>>();

	@ViewInject(R.id.back)
	private TextView mBackTxt;
	@ViewInject(R.id.title)
	private TextView mTitleTxt;
	@ViewInject(R.id.funTxt)
	private TextView mFunTxt;

	@ViewInject(R.id.categoryList)
	private ExpandableListView mCateListView;

	private SortCategoryAdapter mSortCategoryAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must come before initViews, since it sets the layout and fills the views that
		// initViews uses.
		ViewUtils.inject(this);
		initViews();
		Logs.v("onCreate");
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	private void initViews() {
		mTitleTxt.setText("选择类别");
		mFunTxt.setVisibility(View.GONE);
		// 填充数据
		getData(mGroupList, mChildList);
		mSortCategoryAdapter = new SortCategoryAdapter(this, mGroupList,
				mChildList);
		mCateListView.setAdapter(mSortCategoryAdapter);
		// 开始将listview展开
		int groupCount = mGroupList.size();
		// Expanding every group up front shows all subcategories without the user tapping the
		// headers.
		for (int i = 0; i < groupCount; i++) {
			mCateListView.expandGroup(i);
		}
		mCateListView.setOnChildClickListener(this);

	}

	/**
	 * Appends into the given lists rather than replacing them, so the adapter built right after
	 * sees the filled lists.
	 */
	private boolean getData(ArrayList<ValueKeyBean> groupList,
			ArrayList<ArrayList<ValueKeyBean>> childList) {
		// The cache is used only when both pool lists are present; otherwise the JSON path below
		// rebuilds both.
		if (TempPool.getInstance().getCateGroupList() != null
				&& TempPool.getInstance().getCateChildList() != null) {
			ArrayList<ValueKeyBean> groupPool = TempPool.getInstance()
					.getCateGroupList();
			ArrayList<ArrayList<ValueKeyBean>> childPool = TempPool
					.getInstance().getCateChildList();
			groupList.addAll(groupPool);
			childList.addAll(childPool);
			Logs.v("category  not null" + groupList.size() + "...."
					+ childList.size());
			return true;
		} else {
			Logs.v("category  null");
		}

		String cateOpt = TempPool.getInstance().getCategory();
		Logs.v("resp.result:cateOpt=" + cateOpt);
		// Each CategoryOpt becomes one group, with its id as key and its name as value, and its
		// subcategories become that group's children, keyed by getKey().
		List<CategoryOpt> categoryList = JSON.parseArray(cateOpt,
				CategoryOpt.class);
		int GroupCount = categoryList.size();
		Logs.v("categoryList=" + GroupCount);
		for (int i = 0; i < GroupCount; i++) {
			CategoryOpt categoryOpt = categoryList.get(i);
			ValueKeyBean vBean = new ValueKeyBean();
			String groupName = categoryOpt.getName();
			String groupID = categoryOpt.getId();
			vBean.setValue(groupName);
			vBean.setKey(groupID);
			groupList.add(vBean);
			List<CategoryOptSub> categoryOptList = categoryOpt
					.getSubCategories();
			int count = categoryOptList.size();
			ValueKeyBean vChildBean;
			ArrayList<ValueKeyBean> cList = new ArrayList<ValueKeyBean>();
			Logs.v("count=" + count);
			for (int j = 0; j < count; j++) {
				vChildBean = new ValueKeyBean();
				String childName = categoryOptList.get(j).getValue();
				String childId = categoryOptList.get(j).getKey();
				vChildBean.setValue(childName);
				vChildBean.setKey(childId);
				cList.add(vChildBean);
			}
			Logs.v("cList");
			childList.add(cList);
		}

		// Storing the built lists lets later openings take the cached branch above.
		TempPool.getInstance().setCateGroupList(groupList);
		TempPool.getInstance().setCateChildList(childList);

		return true;
	}

	@OnClick({ R.id.back, R.id.funTxt })
	public void goBack(View view) {
		// A funTxt click reaches default and does nothing; that view is hidden in initViews.
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Here the adapter's child is a ValueKeyBean, which carries both the display name and its
		// id.
		ValueKeyBean vKBean = (ValueKeyBean) mSortCategoryAdapter.getChild(
				groupPosition, childPosition);
		String childName = vKBean.getValue();
		String childId = vKBean.getKey();
		Intent data = new Intent();
		Logs.v("childName=" + childName);
		data.putExtra("category", childName);
		data.putExtra("categoryID", childId);
		setResult(CATEGORY_RES, data);
		finish();
		return true;
	}

}
