/*
 * Binds messages to item_message rows with an icon, subject and content, and draws the text in
 * black or grey depending on the message status. Every getView call inflates a fresh row and fills
 * it through xUtils injection.
 */
package com.quabenix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quabenix.R;
import com.quabenix.bean.MessageBean;
import com.quabenix.view.CycleImageView;

import java.util.List;

public class MessageAdapter extends UIAdapter<MessageBean> {

	public MessageAdapter(List<MessageBean> data, Context context) {
		super(data, context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder = null;
		if (groupViewHolder == null) {
			convertView = inflater.inflate(R.layout.item_message, null);
			groupViewHolder = new GroupViewHolder();

			ViewUtils.inject(groupViewHolder, convertView);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		// Only a status exactly equal to "0" gets opaque black (0xFF000000), and any other value
		// gets opaque grey (0xFF888888); both branches set a colour, so the result never depends
		// on earlier state, and a null status throws NullPointerException.
		if(data.get(position).getStatus().equals("0")){
			groupViewHolder.title.setTextColor(0xFF000000);
			groupViewHolder.message.setTextColor(0xFF000000);
		}else{
			groupViewHolder.title.setTextColor(0xFF888888);
			groupViewHolder.message.setTextColor(0xFF888888);
		}
		bitmapUtils.display(groupViewHolder.imageView, data.get(position)
				.getImgUrl());
		groupViewHolder.title.setText(data.get(position).getSubject());
		groupViewHolder.message.setText(data.get(position).getContent());
		return convertView;
	}

	class GroupViewHolder {

		@ViewInject(R.id.logo_me)
		private CycleImageView imageView;

		@ViewInject(R.id.title)
		private TextView title;

		@ViewInject(R.id.message)
		private TextView message;
	}
}
