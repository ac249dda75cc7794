/*
 * Shows the same category data as SearchCategoryAct in a narrowed window pinned to the left, using
 * SortCategoryAdapterUpdate and leaving groups collapsed. getData fills the group and child lists
 * from TempPool and, on a cache miss, parses the category JSON with fastjson and stores the result
 * with setCateGroupList and setCateChildList. A child click returns the child under "category"
 * with result code CATEGORY_RES and finishes.
 */
package com.quabenix;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quabenix.adapter.SortCategoryAdapterUpdate;
import com.quabenix.adapter.ValueKeyBean;
import com.quabenix.bean.CategoryOpt;
import com.quabenix.bean.CategoryOptSub;
import com.quabenix.comm.TempPool;
import com.quabenix.utils.Logs;
import com.quabenix.utils.Utils;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.search_category_layout_update)
public class SearchCategoryActDialog extends UIActivity implements
		ExpandableListView.OnChildClickListener {
	/**
	 * Same value as SearchCategoryAct.CATEGORY_RES, so a caller cannot tell the two screens apart
	 * by result code alone.
	 */
	public static int CATEGORY_RES = 4;

	@ViewInject(R.id.categoryList)
	private ExpandableListView mCateListView;

	private SortCategoryAdapterUpdate mSortCategoryAdapter;

	private ArrayList<ValueKeyBean> mGroupList = new ArrayList<ValueKeyBean>();
	private ArrayList<ArrayList<ValueKeyBean>> mChildList = new ArrayList<ArrayList<ValueKeyBean>>();

	/**
	 * Builds an AlertDialog, then lowers its window alpha to 0.35 and sets bottom gravity before
	 * show() so the dialog appears with those attributes.
	 */
	private void ShowDialog() {
		// 创建AlertDialog构造器Builder
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(SearchCategoryActDialog.this)
				.setIcon(R.drawable.ic_launcher).setTitle("温馨提示")
				.setMessage("透明对话框").setPositiveButton("确定", null);
		// 显示AlertDialog
		AlertDialog mDialog = mBuilder.create();
		Window mWindow = mDialog.getWindow();
		// 获取LayoutParams对象
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		// 设置透明度
		lp.alpha = 0.35f;
		mWindow.setGravity(Gravity.BOTTOM);
		// 将属性设置给窗体
		mWindow.setAttributes(lp);
		mDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// The window is sized to half the screen width and to the full height minus 170, with LEFT
		// gravity; the x and y offsets below are applied to these attributes as given.
		int windowWidth = Utils.getWindowWidth(this) / 2;
		int windowHeight = Utils.getWindowHeight(this);
		Window mWindow = getWindow();
		// 获取LayoutParams对象
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		mWindow.setGravity(Gravity.LEFT);
		lp.width = windowWidth;
		lp.height = windowHeight - 170;
		lp.x = -600;
		lp.y = 200;
		getWindow().setAttributes(lp);
		initViews();
		Logs.v("onCreate");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logs.v("onStart");

	}

	private void initViews() {
		// 填充数据
		getData(mGroupList, mChildList);
		mSortCategoryAdapter = new SortCategoryAdapterUpdate(this, mGroupList,
				mChildList);
		mCateListView.setAdapter(mSortCategoryAdapter);
		mCateListView.setOnChildClickListener(this);

	}

	/**
	 * Appends into the passed lists: the cached branch copies TempPool's group and child lists,
	 * and otherwise one ValueKeyBean per category group (id as key, name as value) and one child
	 * list per group are built from the JSON.
	 */
	private boolean getData(ArrayList<ValueKeyBean> groupList,
			ArrayList<ArrayList<ValueKeyBean>> childList) {
		if (TempPool.getInstance().getCategoryGroupList() != null
				&& TempPool.getInstance().getCategoryChildList() != null) {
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
		List<CategoryOpt> categoryList = JSON.parseArray(cateOpt,
				CategoryOpt.class);
		int GroupCount = categoryList.size();
		Logs.v("categoryList=" + GroupCount);
		// Group i and child list i are added in the same iteration, so childList.get(i) holds
		// group i's subcategories.
		for (int i = 0; i < GroupCount; i++) {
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

		// These are the same setters SearchCategoryAct reads through getCateGroupList and
		// getCateChildList, so its cache check can find these lists on a later visit.
		TempPool.getInstance().setCateGroupList(groupList);
		TempPool.getInstance().setCateChildList(childList);

		return true;
	}

	@OnClick({ R.id.back, R.id.funTxt })
	public void goBack(View view) {
		// Only back finishes the screen; any other bound click falls through to default.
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
		// The adapter's child is cast to String here, and only the name is returned; no
		// "categoryID" extra is set, unlike SearchCategoryAct.
		String childName = (String) mSortCategoryAdapter.getChild(groupPosition,
				childPosition);
		Intent data = new Intent();
		Logs.v("childName=" + childName);
		data.putExtra("category", childName);
		setResult(CATEGORY_RES, data);
		finish();
		return true;
	}

}
