/*
 * Backs an alphabetical name list in which each row is a SortModel and the first row of each
 * letter group shows that letter as a header. A section is the char code of a row's sort letter.
 * getView asks for its row's section, then for the first row of that section, and shows the header
 * only when the two positions match. The protected constructor lets SortCheckAdapter reuse all of
 * this with its own row layout, as long as that layout also has the catalog and title views.
 */
package com.quabenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quabenix.R;
import com.quabenix.sort.SortModel;

import java.util.List;

/**
 * 按A-Z排好序的名称列表（品牌），每个字母的第一行上显示该字母
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * Protected so a subclass can replace the list in its own updateListView. Each entry needs a
	 * non-empty sort letter, since charAt(0) is read from it.
	 */
	protected List<SortModel> list;
	private Context mContext;
	private int layout;

	public SortAdapter(Context mContext, List<SortModel> list) {
		this(mContext, list, R.layout.sort_item);
	}

	protected SortAdapter(Context mContext, List<SortModel> list, int layout) {
		this.mContext = mContext;
		this.list = list;
		this.layout = layout;
	}

	/**
	 * 列表变化时（如搜索过滤）调用此方法更新
	 */
	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(layout, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SortModel model = list.get(position);
		// 该行是这个字母的第一行时显示字母
		int section = getSectionForPosition(position);
		// Example: with sort letters A, A, B, rows 0 and 2 show the headers A and B. Row 1 hides
		// its letter, because the first A row is at position 0.
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(model.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvTitle.setText(model.getName());
		return convertView;
	}

	class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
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
		// Scans from the top on each call, so the first matching row wins. Each row's sort letter
		// is upper-cased before it is compared with section.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		// Returned when no row starts with that letter, which is always the case for an empty
		// list.
		return -1;
	}

	@Override
	public Object[] getSections() {
		// No section objects are supplied; only the position-to-section mappings above are
		// implemented.
		return null;
	}
}
