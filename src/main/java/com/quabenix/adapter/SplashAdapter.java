/*
 * Supplies one image page per AdvBean for the home carousel, loading only picUrl through the
 * shared BitmapUtils. The other picture fields are not used in this adapter.
 */
package com.quabenix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quabenix.R;
import com.quabenix.bean.AdvBean;

import java.util.List;

/**
 * 首页轮播广告，每页一张图片
 */
public class SplashAdapter extends UIAdapter<AdvBean> {

	public SplashAdapter(List<AdvBean> data, Context context) {
		super(data, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The holder is injected once when the view is inflated and read back from the tag after
		// that.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_splash_cx, parent, false);
			viewHolder = new ViewHolder();
			ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Called on every bind, so a reused page switches to this ad's picture.
		bitmapUtils.display(viewHolder.image, data.get(position).getPicUrl());
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.image)
		ImageView image;
	}
}
