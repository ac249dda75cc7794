/*
 * Shows a list of tag strings in product_tag_item views and marks each one as chosen or not
 * through its background drawable. Selection lives in choiceStatus, one single-entry map per
 * position keyed by that same position. initChoiceStatus fills it with false for every tag, and
 * callers read or replace it through the getter and setter. The getter returns the live list, so
 * changes made through it show on the next getView.
 */
package com.quabenix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quabenix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PointTagAdapter extends UIAdapter<String> {
	private List<HashMap<Integer, Boolean>> choiceStatus = new ArrayList<HashMap<Integer, Boolean>>();

	public PointTagAdapter(Context context) {
		super(context);
	}

	public PointTagAdapter(List<String> data, Context context) {
		super(data, context);
		initChoiceStatus();
	}

	/**
	 * 初始化标签的选择状态
	 */
	public void initChoiceStatus() {
		// For tags ["a","b"] this builds [{0=false},{1=false}]; calling it again appends further
		// entries after the existing ones, so the first entries still match their positions.
		int count = data.size();
		for (int i = 0; i < count; i++) {
			HashMap<Integer, Boolean> hashMap = new HashMap<Integer, Boolean>();
			hashMap.put(i, false);
			choiceStatus.add(hashMap);
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.product_tag_item, null);
			viewHolder = new ViewHolder();

			ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tagTx.setText(data.get(position));
		// Reads entry position, then key position, and unboxes the Boolean, so a missing entry or
		// key throws; with the context-only constructor choiceStatus must be filled before any row
		// is drawn.
		if (choiceStatus.get(position).get(position)) {
			convertView.setBackgroundResource(R.drawable.shape_tag_choice);
		} else {
			convertView.setBackgroundResource(R.drawable.shape_tag);
		}
		return convertView;
	}

	public List<HashMap<Integer, Boolean>> getChoiceStatus() {
		return choiceStatus;
	}

	public void setChoiceStatus(List<HashMap<Integer, Boolean>> choiceStatus) {
		this.choiceStatus = choiceStatus;
	}

	class ViewHolder {

		@ViewInject(R.id.product_tagTx)
		TextView tagTx;
	}
}
