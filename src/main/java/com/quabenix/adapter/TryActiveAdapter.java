/*
 * Renders each TrialsBean as an activity card with an introduction, a date range and a count. The
 * introduction and the count go through judgeNull, so empty values blank their views. The date
 * range is built by string concatenation.
 */
package com.quabenix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quabenix.R;
import com.quabenix.bean.TrialsBean;

import java.util.List;

/**
 * 试用详情“活动奖品”页：活动介绍、起止时间和试用份数
 */
public class TryActiveAdapter extends UIAdapter<TrialsBean> {

	public TryActiveAdapter(List<TrialsBean> data, Context context) {
		super(data, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_tryactive, parent, false);
			viewHolder = new ViewHolder();
			ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		TrialsBean bean = data.get(position);
		judgeNull(bean.getIntroduction(), viewHolder.introduction);
		// Set directly rather than through judgeNull, so this view always gets the joined text,
		// even when both dates are empty.
		viewHolder.time.setText(bean.getStartDate() + " 至 " + bean.getEndDate());
		// The count is handled as a String here, so it is shown exactly as stored in the bean,
		// with no number formatting.
		judgeNull(bean.getLimitCount(), viewHolder.number);
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.tvwcontent)
		TextView introduction;// 活动介绍
		@ViewInject(R.id.tvwhastime)
		TextView time;// 起止时间
		@ViewInject(R.id.tvwsum)
		TextView number;// 份数
	}
}
