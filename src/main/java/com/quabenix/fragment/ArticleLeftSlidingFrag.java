/*
 * Fills a side-menu list with column names and hands item clicks to the hosting activity. onAttach
 * takes the activity as an onSideListener, and onCreateView inflates the layout and calls
 * initListView. initListView loads the names through getData and binds them to an
 * ArticleItemAdapter. getData reads the list cached in TempPool, or parses TempPool's JSON column
 * string and caches the result for later calls. A click marks the row as selected in the adapter,
 * redraws the list and then forwards the same arguments to the listener.
 */
package com.quabenix.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quabenix.R;
import com.quabenix.adapter.ArticleItemAdapter;
import com.quabenix.comm.BaseFragment;
import com.quabenix.comm.TempPool;
import com.quabenix.utils.Logs;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ArticleLeftSlidingFrag extends BaseFragment implements AdapterView.OnItemClickListener{

	private ListView mListView;
	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	private static ArticleLeftSlidingFrag instance;
	private ArrayList<String> mDataList = new ArrayList<String>();
	private ArticleItemAdapter mAdapter;
	/**
	 * Returns the same instance every time, but adds it to the fragments collection on each call.
	 */
	public static ArticleLeftSlidingFrag getInstance() {
		if (instance == null) {
			instance = new ArticleLeftSlidingFrag();
		}
		fragments.add(instance);
		return instance;
	}
	
	/**
	 * Set in onAttach; onItemClick uses it, so the fragment must be attached before clicks arrive.
	 */
	onSideListener mCallback;
	// 这里列出了父activity中必须实现的回调方法，用以保证Fragment可以在activity中找到这些回调方法
	public interface onSideListener {
		public boolean onChildClick(AdapterView<?> parent, View view,
				int position, long id);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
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
		View v = inflater.inflate(
				R.layout.left_sliding_menu_article_layout, container,
				false);
		mListView = (ListView)v.findViewById(R.id.left_typelist);
		initListView();
		return v;
	}
	
	public void initListView() {
		getData(mDataList);
		mAdapter = new ArticleItemAdapter(mDataList, getActivity());
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}
	
	/**
	 * 获取栏目数据，优先使用缓存的栏目列表，否则解析栏目JSON并缓存
	 */
	private boolean getData(ArrayList<String> dataList){
		// Cleared first so that a repeated onCreateView rebuilds the list instead of appending a
		// second copy.
		dataList.clear();
		if (TempPool.getInstance().getColumnList() != null) {
			ArrayList<String> list = TempPool.getInstance().getColumnList();
			dataList.addAll(list);
			Logs.v("Column  not null"+dataList.size());
		}else {
			Logs.v("Column  null");
			String column = TempPool.getInstance().getColumn();
			Logs.v("getData  column="+column);
			Gson gson = new Gson();
			Type type =  new TypeToken<List<String>>() {}.getType();  
			// The column string is read as a JSON array of strings, for example ["a","b"] gives
			// two rows.
			List<String> list = gson.fromJson(column, type);
			dataList.addAll(list);
			// Stores a copy, so the cache and mDataList are separate lists, and the next call
			// takes the cached branch.
			TempPool.getInstance().setColumnList(new ArrayList<String>(dataList));
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		mAdapter.setSelectedPosition(position);
		mAdapter.notifyDataSetChanged();
		mCallback.onChildClick(parent, view, position, id);
	}
}
