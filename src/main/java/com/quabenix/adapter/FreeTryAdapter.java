/*
 * Binds trial entries to item_freetry rows, showing each trial's image, name and count labels, and
 * opens TryDateil when a row is tapped. getView inflates a fresh row on every call and fills a
 * GroupViewHolder through xUtils injection. The tap passes the position, the trial id and the
 * whole list, so the detail screen receives every entry along with which one was chosen.
 */
package com.quabenix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quabenix.R;
import com.quabenix.TryDateil;
import com.quabenix.bean.AllTrialsBean;
import com.quabenix.bean.TrialsBean;
import com.quabenix.view.CircularImageView;

import java.io.Serializable;
import java.util.List;

/**
 * 试用列表
 */
public class FreeTryAdapter extends UIAdapter<AllTrialsBean> {

	public FreeTryAdapter(List<AllTrialsBean> data, Context context) {
		super(data, context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder = null;
		if (groupViewHolder == null) {
			convertView = inflater.inflate(R.layout.item_freetry, null);
			groupViewHolder = new GroupViewHolder();

			ViewUtils.inject(groupViewHolder, convertView);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		// Each AllTrialsBean wraps a TrialsBean, and a null trial throws NullPointerException on
		// the calls below.
		TrialsBean tyBean = data.get(position).getTrial();
		bitmapUtils.display(groupViewHolder.imageView, tyBean.getTrialImg());
		groupViewHolder.title.setText(tyBean.getName());
		groupViewHolder.number.setText("试用份数：" + tyBean.getLimitCount());
		groupViewHolder.people.setText("申请人数：" + tyBean.getLimitCount());
		groupViewHolder.endtime.setText("申请完成");
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, TryDateil.class);
				intent.putExtra("position", position);
				intent.putExtra("trailId", data.get(position).getTrial().getTrialId());
				// The cast needs the runtime list object to implement Serializable, otherwise it
				// throws ClassCastException; the list and its entries are then serialized into the
				// intent along with position and trailId.
				intent.putExtra("list", (Serializable) data);
				context.startActivity(intent);

			}
		});
		return convertView;
	}

	class GroupViewHolder {

		@ViewInject(R.id.logo_free)
		private CircularImageView imageView;

		@ViewInject(R.id.title_free)
		private TextView title;

		@ViewInject(R.id.number_free)
		private TextView number;

		@ViewInject(R.id.pople_free)
		private TextView people;

		@ViewInject(R.id.endtime_free)
		private TextView endtime;
	}
}
