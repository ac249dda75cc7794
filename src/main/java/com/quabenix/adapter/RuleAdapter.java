/*
 * Renders each TrialsBean's rules text into a single TextView row. judgeNull blanks the text when
 * the rules are null or empty.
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
 * 试用详情“参与规则”页：试用活动的规则
 */
public class RuleAdapter extends UIAdapter<TrialsBean> {

	public RuleAdapter(List<TrialsBean> data, Context context) {
		super(data, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The holder is built once for each new view by annotation injection and kept in the tag
		// for reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_rule, parent, false);
			viewHolder = new ViewHolder();
			ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Uses judgeNull rather than a direct setText, so a recycled row whose bean has no rules
		// shows nothing instead of the previous row's rules.
		judgeNull(data.get(position).getRules(), viewHolder.rules);
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.textView)
		TextView rules;
	}
}
