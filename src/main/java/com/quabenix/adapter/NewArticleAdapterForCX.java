/*
 * Turns each ArticleBean into a grid cell with its image and subject. Images load through the
 * shared BitmapUtils from UIAdapter. The subject goes through judgeNull, so an empty subject
 * blanks the cell instead of leaving a recycled cell's old title.
 */
package com.quabenix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quabenix.R;
import com.quabenix.bean.ArticleBean;

import java.util.List;

/**
 * 首页（妆间）的文章格子：图片和标题，点击由GridView处理
 */
public class NewArticleAdapterForCX extends UIAdapter<ArticleBean> {

	public NewArticleAdapterForCX(Context context, List<ArticleBean> data) {
		super(data, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflated without attaching to the parent, because the grid attaches the views returned
		// to it.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_article_cx, parent, false);
			viewHolder = new ViewHolder();
			ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ArticleBean bean = data.get(position);
		// Called on every bind, recycled or not, so the cell shows this position's image and not
		// the image of its previous occupant.
		bitmapUtils.display(viewHolder.imgView, bean.getImgUrl());
		judgeNull(bean.getSubject(), viewHolder.subTitle);
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.imgView)
		ImageView imgView;
		@ViewInject(R.id.subTitle)
		TextView subTitle;
	}
}
