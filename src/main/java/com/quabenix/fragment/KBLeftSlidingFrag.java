/*
 * Builds the left sliding category menu from category JSON held in TempPool. The first build
 * parses it into group and child lists and caches copies in the pool; later builds copy from that
 * cache. Each child click marks the selection in the adapter and forwards the click to the host
 * activity. onAttach checks that the host implements onSideListener.
 */
package com.quabenix.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.quabenix.R;
import com.quabenix.adapter.SortCategoryAdapterUpdate;
import com.quabenix.adapter.ValueKeyBean;
import com.quabenix.bean.CategoryOpt;
import com.quabenix.bean.CategoryOptSub;
import com.quabenix.comm.BaseFragment;
import com.quabenix.comm.TempPool;
import com.quabenix.utils.Logs;

import java.util.ArrayList;
import java.util.List;

public class KBLeftSlidingFrag extends BaseFragment implements 
		ExpandableListView.OnChildClickListener {

	private ExpandableListView mListView;
	private ArrayList<ValueKeyBean> mGroupList=new ArrayList<ValueKeyBean>();
	private ArrayList<ArrayList<ValueKeyBean>> mChildList = new ArrayList<ArrayList<ValueKeyBean>>();
	private SortCategoryAdapterUpdate mSortCategoryAdapter;
	onSideListener mCallback;
	
	private static KBLeftSlidingFrag instance;

	/**
	 * Same singleton pattern as the other fragments. clearInstance is empty, so the instance
	 * survives logout resets.
	 */
	public static KBLeftSlidingFrag getInstance() {
		if (instance == null) {
			instance = new KBLeftSlidingFrag();
		}
		fragments.add(instance);
		return instance;
	}
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {

			// A host that does not implement onSideListener fails at attach time with a message
			// naming the activity.
			mCallback = (onSideListener) activity;

		} catch (ClassCastException e) {

			throw new ClassCastException(activity.toString()
					+ "must implements onSideListener ");

		}
	}
	
	 @Override  
	    public void clearInstance() {  
	    }


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.left_sliding_menu_layout,
				container, false);
		mListView = (ExpandableListView) v.findViewById(R.id.left_typelist);

		initListView();
		
		return v;
	}

	/**
	 * Clears both output lists, then fills them in parallel: group i holds category i's id and
	 * name, and childList index i holds its subcategories. Two categories with 3 and 0
	 * subcategories give a group size of 2 and children [3 items, empty list]. It returns true on
	 * every path, and initListView ignores the result.
	 */
	private boolean getData(ArrayList<ValueKeyBean> groupList, ArrayList<ArrayList<ValueKeyBean>> childList) {
		groupList.clear();
		childList.clear();
		if (TempPool.getInstance().getCateGroupList() == null || TempPool.getInstance().getCateChildList() == null) {
			// 保存组信息、子信息的列表
			Logs.v("category  null");
			String category = TempPool.getInstance().getCategory();
			Logs.v("resp.result:cateOpt=" + category);
			List<CategoryOpt> categoryList = JSON.parseArray(category,
					CategoryOpt.class);
			int size = categoryList.size();
			Logs.v("categoryList=" + size);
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

			// The pool keeps copies, so a later call that fills this fragment's lists again does not
			// add them to themselves.
			TempPool.getInstance().setCateGroupList(new ArrayList<ValueKeyBean>(groupList));
			TempPool.getInstance().setCateChildList(new ArrayList<ArrayList<ValueKeyBean>>(childList));
			return true;

		} else {
			// addAll copies only the outer references, so the inner child lists are the same
			// objects the pool holds.
			ArrayList<ValueKeyBean> group=TempPool.getInstance().getCateGroupList();
			ArrayList<ArrayList<ValueKeyBean>> child=TempPool.getInstance().getCateChildList();
			if (group!=null && child!=null) {
				groupList.addAll(group);
				childList.addAll(child);
			}
		}
		
		
		Logs.v("category  not null"+groupList.size()+"...."+childList.size());
		return true;
	}

	public void initListView() {
		getData(mGroupList, mChildList);
		if (mGroupList!=null && mChildList!=null) {
			mSortCategoryAdapter = new SortCategoryAdapterUpdate(getActivity(),
					mGroupList, mChildList);
			mListView.setAdapter(mSortCategoryAdapter);

			mListView.setOnChildClickListener(this);
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		// Marks the selection and redraws before delegating; the host's return value decides
		// whether the click counts as handled.
		mSortCategoryAdapter.setSelectedPosition(groupPosition, childPosition);
		mSortCategoryAdapter.notifyDataSetChanged();
		return mCallback.onChildClick(parent, v, groupPosition,
				childPosition, id);
	}

	public interface onSideListener {

		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id);
	}

}
