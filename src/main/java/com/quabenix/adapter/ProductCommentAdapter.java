/*
 * Binds product reviews, held as ArticleBean entries, to product_comment_item rows. Each row shows
 * an avatar, nickname, skin type, age, pros, cons, content, star rating, like count and comment
 * count. The adapter keeps its own data field, which setData, getCount and getView all read. The
 * three constructors differ in whether they pass the list to the superclass and whether they keep
 * an XListView. getView inflates and injects a ViewHolder only for new rows and hands all binding
 * to initViews.
 */
package com.quabenix.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quabenix.R;
import com.quabenix.bean.ArticleBean;
import com.quabenix.utils.Logs;
import com.quabenix.view.CycleImageView;
import com.quabenix.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class ProductCommentAdapter extends UIAdapter<ArticleBean> {

	/**
	 * This field has the same name as the superclass list, so code in this class reads this one;
	 * it starts empty and stays so with the context-and-XListView constructor until setData
	 * supplies a list.
	 */
	List<ArticleBean> data = new ArrayList<ArticleBean>();
	private XListView xListView;

	public ProductCommentAdapter(List<ArticleBean> data, Context context,
			XListView xListView) {
		super(data, context);
		this.data = data;
		this.xListView = xListView;

	}

	/**
	 * Stores the list in this class's field rather than passing it to the superclass constructor.
	 */
	public ProductCommentAdapter(List<ArticleBean> data, Context context) {
		super(context);
		this.data = data;
	}

	public ProductCommentAdapter(Context context, XListView xListView) {
		super(context);
		this.xListView = xListView;

	}

	@Override
	public void setData(List<ArticleBean> data) {
		// A null list is ignored, so the current data is kept and no refresh happens.
		if (data != null) {
			this.data = data;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		Logs.v("data.size()" + (data != null ? data.size() : 0) + ">>>>>" + (data != null));
		return data != null ? data.size() : 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.product_comment_item, null);

			ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		initViews(data, viewHolder, position);
		return convertView;
	}

	public void initViews(List<ArticleBean> data, ViewHolder viewHolder,
			final int position) {
		ArticleBean aBean = data.get(position);
		String headUrl = aBean.getUserImgUrl();
		String name = aBean.getUserNickName();
		// A missing or empty grade, or one that is not a number, shows no stars.
		viewHolder.rateStar.setRating(0);
		if (!TextUtils.isEmpty(aBean.getGrade())) {
			try {
				viewHolder.rateStar.setRating(Float.parseFloat(aBean.getGrade()));
			} catch (NumberFormatException e) {
			}
		}
		String skin = aBean.getUserSkinType();
		String age = aBean.getUserAge();
		String good = aBean.getAdvantages();
		String bad = aBean.getDisadvantages();
		String content = aBean.getContent();
		// The like and comment counts are ints and are always written as text, with 0 showing as
		// "0", unlike the string fields passed through judgeNull.
		int favor = aBean.getLoveCount();
		int comment = aBean.getCommentCount();
		if (headUrl != null)
			bitmapUtils.display(viewHolder.headImag, headUrl);
		judgeNull(name, viewHolder.userName);
		judgeNull(skin, viewHolder.skinType);
		judgeNull(age, viewHolder.ageTx);
		judgeNull(good, viewHolder.goodTx);
		judgeNull(bad, viewHolder.badTx);
		judgeNull(content, viewHolder.contentTx);
		viewHolder.favorNum.setText(favor + "");
		viewHolder.commentNum.setText(comment + "");
	}

	// Handler初始化时默认使用当前线程的Looper
	private CharSequence content;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only messages whose what is 257 are handled; msg.obj must then be a TextView, which
			// receives content, and any other object type throws ClassCastException.
			if (msg.what == 257) {
				TextView textView = ((TextView) msg.obj);
				textView.setText(content);
			}
			super.handleMessage(msg);
		};
	};

	// 每个view的控件集合
	class ViewHolder {
		@ViewInject(R.id.comment_imgView)
		CycleImageView headImag;
		@ViewInject(R.id.comment_UserTx)
		TextView userName;
		@ViewInject(R.id.comment_skintypeTx)
		TextView skinType;
		@ViewInject(R.id.comment_ageTx)
		TextView ageTx;
		@ViewInject(R.id.comment_goodTx)
		TextView goodTx;
		@ViewInject(R.id.comment_badTx)
		TextView badTx;
		@ViewInject(R.id.comment_commentTx)
		TextView commentNum;
		@ViewInject(R.id.comment_contentTx)
		TextView contentTx;
		@ViewInject(R.id.comment_favorTx)
		TextView favorNum;
		@ViewInject(R.id.comment_ratingBar)
		RatingBar rateStar;

	}

}
