/*
 * Feeds a two-level expandable list of category names. Groups come from groupList, and each
 * group's children come from the childList entry at the same index, so childList needs at least as
 * many entries as groupList. Group rows are built in code as a padded container with a pink 20sp
 * label. Child rows are vertical containers holding a label and a green view, reused through
 * convertView.
 */
package com.quabenix.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabenix.R;

import java.util.ArrayList;

public class SortCategoryAdapter extends BaseExpandableListAdapter {
	private ArrayList<ValueKeyBean> groupList;
	private ArrayList<ArrayList<ValueKeyBean>> childList;
	private Context mContext;
	private int selectedGroupPosition = -1;
	private int selectedChildPosition = -1;

	public SortCategoryAdapter(Context context,
			ArrayList<ValueKeyBean> groupList,
			ArrayList<ArrayList<ValueKeyBean>> childList) {
		this.groupList = groupList;
		this.childList = childList;
		this.mContext = context;
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childList.get(groupPosition).size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, and hasStableIds reports them as stable. Child ids repeat
		// across groups, so child 0 of every group has id 0.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		LinearLayout cotain = new LinearLayout(mContext);
		// Padding is in pixels: 10 above and below the container, and the label is inset 10 from
		// the left.
		cotain.setPadding(0, 10, 0, 10);
		cotain.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

		TextView textView = new TextView(mContext);
		ValueKeyBean vKeyBean = (ValueKeyBean) getGroup(groupPosition);
		textView.setText(vKeyBean.getValue());
		textView.setPadding(10, 0, 0, 0);
		textView.setTextColor(mContext.getResources().getColor(R.color.pink_color));
		textView.setTextSize(20);
		cotain.addView(textView);
		cotain.setClickable(true);

		return cotain;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		LinearLayout cotain;
		// New child rows put the label at index 0, before the green view. Recycled rows depend on
		// that order, because the label is read back with getChildAt(0).
		if (convertView == null) {
				cotain = new LinearLayout(mContext);
				cotain.setPadding(0, 10, 0, 10);
				cotain.setBackgroundColor(mContext.getResources().getColor(R.color.white));
				cotain.setGravity(Gravity.LEFT);
				cotain.setOrientation(LinearLayout.VERTICAL);
				TextView textView = new TextView(mContext);
				textView.setPadding(20, 0, 0, 0);
				textView.setTextSize(14);
				textView.setGravity(Gravity.LEFT);
				cotain.addView(textView);
				View view =new View(mContext);
				view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
				view.setBackgroundColor(mContext.getResources().getColor(R.color.green));
		        cotain.addView(view);
		        // Replaces the white background colour set above, so the row ends up with
		        // shape_tag.
		        cotain.setBackgroundResource(R.drawable.shape_tag);
		} else {
			cotain = (LinearLayout) convertView;
		}
		ValueKeyBean vKeyBean = (ValueKeyBean) getChild(groupPosition,childPosition);
		TextView textView = (TextView) cotain.getChildAt(0);
		textView.setText(vKeyBean.getValue());
		return cotain;

	}

	/**
	 * Stores the pair; -1 in both fields means nothing has been chosen.
	 */
	public void setSelectedPosition(int groupPosition, int childPosition) {
		this.selectedGroupPosition = groupPosition;
		this.selectedChildPosition = childPosition;
	}
}
