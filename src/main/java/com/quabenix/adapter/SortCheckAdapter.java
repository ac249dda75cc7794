/*
 * Adds a checkbox to each row on top of SortAdapter's letter headers. Check state lives in
 * ischecked, built with every row unchecked at construction. It is rebuilt whenever updateListView
 * swaps the list, so earlier ticks are dropped on each filter.
 */
package com.quabenix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.quabenix.R;
import com.quabenix.sort.SortModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 按A-Z排好序、可多选的名称列表（功效）。ischecked中第i项为{i=是否选中}
 */
public class SortCheckAdapter extends SortAdapter {
	/**
	 * Entry i holds exactly one key, i. getIschecked hands out this live list, so callers read the
	 * current ticks directly from it.
	 */
	private ArrayList<HashMap<Integer, Boolean>> ischecked = new ArrayList<HashMap<Integer, Boolean>>();

	public SortCheckAdapter(Context mContext, List<SortModel> list) {
		super(mContext, list, R.layout.sort_check_item);
		initChecked();
	}

	/**
	 * 每行都不选中
	 */
	private void initChecked() {
		ischecked.clear();
		for (int i = 0; i < list.size(); i++) {
			HashMap<Integer, Boolean> hashMap = new HashMap<Integer, Boolean>();
			hashMap.put(i, false);
			ischecked.add(hashMap);
		}
	}

	/**
	 * 列表变化时（如搜索过滤）调用此方法更新，选中状态重新开始
	 */
	@Override
	public void updateListView(List<SortModel> list) {
		this.list = list;
		initChecked();
		notifyDataSetChanged();
	}

	public ArrayList<HashMap<Integer, Boolean>> getIschecked() {
		return ischecked;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The parent builds or recycles the row and fills in the letter and title; only the
		// checkbox is handled here.
		View view = super.getView(position, convertView, parent);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.effect_check);
		// Set from the stored state on every bind, so a recycled row does not keep the tick of the
		// row it showed before.
		checkBox.setChecked(ischecked.get(position).get(position));
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new listener is attached on each bind so that it captures this position. The
				// click has already toggled the box by the time this runs, so the stored value is
				// the box's new state.
				ischecked.get(position).put(position, ((CheckBox) v).isChecked());
			}
		});
		return view;
	}
}
