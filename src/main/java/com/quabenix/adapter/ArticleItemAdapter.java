/*
 * Lists column names as plain strings in one row layout. The row at selectedPosition gets a
 * highlight colour pair and every other row gets a plain pair. setSelectedPosition only stores the
 * index, and rows redraw only after notifyDataSetChanged.
 */
package com.quabenix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quabenix.R;

import java.util.List;

/**
 * 文章侧滑菜单的栏目列表，选中的栏目高亮显示
 */
public class ArticleItemAdapter extends UIAdapter<String> {
	/**
	 * -1表示没有选中的栏目
	 */
	private int selectedPosition = -1;

	public ArticleItemAdapter(List<String> data, Context context) {
		super(data, context);
	}

	/**
	 * 只记下位置，调用notifyDataSetChanged后才刷新
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new view gets its holder fields bound by xUtils annotation injection, and the holder
		// is stored as the view's tag. Recycled views reuse that tag instead of looking the views
		// up again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.group_item, parent, false);
			viewHolder = new ViewHolder();
			ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.titleTx.setText(data.get(position));
		// Both branches set the background and the text colour, because a recycled view may still
		// carry the highlight it had at another position.
		if (position == selectedPosition) {
			convertView.setBackgroundColor(0xFFEA4C89);
			viewHolder.titleTx.setTextColor(0xFFFFFFFF);
		} else {
			convertView.setBackgroundColor(0xFFFFFFFF);
			viewHolder.titleTx.setTextColor(0xFF434A54);
		}
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.aetic_titleTx)
		TextView titleTx;
	}
}
