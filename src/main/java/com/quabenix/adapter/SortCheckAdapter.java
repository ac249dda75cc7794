package com.quabenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quabenix.R;
import com.quabenix.sort.SortModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 按A-Z排好序、可多选的名称列表（功效）。ischecked中第i项为{i=是否选中}
 */
public class SortCheckAdapter extends BaseAdapter implements SectionIndexer {
	private List<SortModel> list;
	private Context mContext;
	private ArrayList<HashMap<Integer, Boolean>> ischecked = new ArrayList<HashMap<Integer, Boolean>>();

	public SortCheckAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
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
	public void updateListView(List<SortModel> list) {
		this.list = list;
		initChecked();
		notifyDataSetChanged();
	}

	public ArrayList<HashMap<Integer, Boolean>> getIschecked() {
		return ischecked;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.sort_check_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.effect_check);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SortModel model = list.get(position);
		// 该行是这个字母的第一行时显示字母
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(model.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvTitle.setText(model.getName());
		viewHolder.checkBox.setChecked(ischecked.get(position).get(position));
		viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ischecked.get(position).put(position, ((CheckBox) v).isChecked());
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		CheckBox checkBox;
	}

	/**
	 * 该行首字母的char值
	 */
	@Override
	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 首字母为section的第一行，没有时返回-1
	 */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
