/*
 * Binds articles to customer_article_item rows that show a picture, subject, summary, column type,
 * comment count and a date. Tapping a row opens ArticleDescUpdate with that article's fields.
 * Views are looked up with findViewById once per inflated row and cached in a ViewHolder stored as
 * the row's tag.
 */
package com.quabenix.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabenix.ArticleDescUpdate;
import com.quabenix.R;
import com.quabenix.bean.ArticleBean;

import java.util.List;

/**
 * 达人分享
 */
public class ArticleAdapter extends UIAdapter<ArticleBean> {
	public ArticleAdapter(List<ArticleBean> data, Context context) {
		super(data, context);
	}

	/**
	 * 是否点赞
	 */
	private boolean isFavorite = false;
	/**
	 * 是否发表评论
	 */
	private boolean isComment = false;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ArticleBean bean = data.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Passing the parent with attachToRoot false keeps the row's XML layout parameters and
			// leaves attaching the row to the list.
			convertView = inflater.inflate(R.layout.customer_article_item,
					parent, false);
			viewHolder.imgpicture = (ImageView) convertView
					.findViewById(R.id.imgpicture);
			viewHolder.tvwtitle = (TextView) convertView
					.findViewById(R.id.tvwtitle);
			viewHolder.tvwcontent = (TextView) convertView
					.findViewById(R.id.tvwcontent);
			viewHolder.tvwcomment = (TextView) convertView
					.findViewById(R.id.tvwcomment);
			viewHolder.tvwcreattime = (TextView) convertView
					.findViewById(R.id.tvwcreattime);
			viewHolder.tvwtypename = (TextView) convertView
					.findViewById(R.id.tvwtypename);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		bitmapUtils.display(viewHolder.imgpicture,bean.getImgUrl());
			
		judgeNull(bean.getSubject(), viewHolder.tvwtitle);
		judgeNull(bean.getSummary(), viewHolder.tvwcontent);
		judgeNull(bean.getType(), "来自栏目",viewHolder.tvwtypename);
		// The int count becomes a string by concatenation, so a count of 0 shows as "0".
		judgeNull(bean.getCommentCount() + "", viewHolder.tvwcomment);
		// Keeps the first ten characters and swaps dashes for slashes, so a value shaped
		// yyyy-MM-dd HH:mm:ss becomes yyyy/MM/dd; a non-empty value shorter than ten characters
		// throws StringIndexOutOfBoundsException.
		if (!TextUtils.isEmpty(bean.getModifiedTime())) {
			viewHolder.tvwcreattime.setText(bean.getModifiedTime().substring(0,
					10).replace("-", "/"));
		}

		// 点击文章item
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener captures this position's bean, and each bind replaces the recycled
				// row's old listener, so a tap opens the article currently shown; content, tags,
				// title, picture and aetId are the extra keys the detail screen is sent.
				Intent intent = new Intent(context, ArticleDescUpdate.class);
				intent.putExtra("content", bean.getContent());
				intent.putExtra("tags", bean.getTags());
				intent.putExtra("title", bean.getSubject());
				intent.putExtra("picture", bean.getImgUrl());
				intent.putExtra("aetId", bean.getArticleId());
				context.startActivity(intent);

			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView imgpicture;
		TextView tvwtitle;
		TextView tvwcontent;
		TextView tvwcomment;
		TextView tvwtypename;
		TextView tvwcreattime;
	}

}
