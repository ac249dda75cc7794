/*
 * Shows one product image per row, passing each list entry unchanged to BitmapUtils.display as the
 * image address.
 */
package com.quabenix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quabenix.R;

import java.util.List;

/**
 * 产品详情中的产品图片，数据为完整的图片地址
 */
public class ProductPicAdapter extends UIAdapter<String> {

	public ProductPicAdapter(List<String> data, Context context) {
		super(data, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Follows the same recycling pattern as the other adapters: inflate and inject the holder
		// once, then read it back from the view tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.product_pic_item, parent, false);
			viewHolder = new ViewHolder();
			ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Displayed again on every bind, so a recycled row never keeps an earlier row's picture.
		bitmapUtils.display(viewHolder.picImag, data.get(position));
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.product_picImag_item)
		ImageView picImag;
	}
}
