/*
 * Binds a list of ArticleBean comments to item_aeticle_update rows. Each row shows the author's
 * avatar, subject, nickname, age and skin type, and renders the HTML content in an embedded web
 * view. getView inflates a row only when no recycled view is given and lets xUtils fill a
 * ViewHolder from its @ViewInject ids. It stores the holder as the view's tag so that recycled
 * rows skip the lookup. initViews repeats the avatar, subject and web content binding for a list
 * and holder supplied by the caller, but leaves out nickname, age and skin type.
 */
package com.quabenix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quabenix.R;
import com.quabenix.bean.ArticleBean;
import com.quabenix.utils.Logs;
import com.quabenix.view.CycleImageView;
import com.quabenix.view.MyWebView;

import java.util.List;

/**
 * 达人分享（文章详情评论）
 */
public class Aeticledapter extends UIAdapter<ArticleBean> {

	public Aeticledapter(List<ArticleBean> data, Context context) {
		super(data, context);
	}

	@Override
	public int getCount() {
		// Returns 0 when the list is null, so an adapter built without data shows an empty list
		// instead of throwing; the log line records both the size and whether the list exists.
		Logs.v("data.size()" + (data != null ? data.size() : 0) + ">>>>>" + (data != null));
		return data != null ? data.size() : 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Logs.v("getView " + " position= " + position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with a null parent means the root layout parameters from the XML are not
			// resolved against the list view.
			convertView = inflater.inflate(R.layout.item_aeticle_update, null);

			ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ArticleBean aBean = data.get(position);
		String headUrl = aBean.getUserImgUrl();
		String title = aBean.getSubject();

		// The avatar is only requested when a URL exists.
		if (headUrl != null){
			 bitmapUtils.display(viewHolder.imageView, headUrl);

		}
		judgeNull(title, viewHolder.subjectTx);
		judgeNull(aBean.getUserNickName(), viewHolder.userNameTx);
		judgeNull(aBean.getUserAge(), viewHolder.ageTx);
		judgeNull(aBean.getUserSkinType(), viewHolder.skinTypeTx);
		String content = data.get(position).getContent();
		// The web view settings are reapplied on every bind because a recycled row can carry a web
		// view set up for an earlier position; UTF-8 here matches the encoding passed to
		// loadDataWithBaseURL below.
		viewHolder.webview.getSettings().setDefaultTextEncodingName("UTF-8");
		WebSettings ws = viewHolder.webview.getSettings();
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		ws.setAppCacheEnabled(true);
		// LOAD_DEFAULT, as in initViews, fetches resources referenced by the HTML that are not cached.
		ws.setCacheMode(WebSettings.LOAD_DEFAULT);

		// With a null base URL the page loads as about:blank, so only absolute URLs inside the
		// content resolve.
		viewHolder.webview.loadDataWithBaseURL(null, content, "text/html",
				"UTF-8", null);

		return convertView;
	}

	/**
	 * The position must be valid for the given list, and the holder must already be injected as
	 * getView does it, or its fields are null.
	 */
	public void initViews(List<ArticleBean> data, ViewHolder viewHolder,
			final int position) {
		ArticleBean aBean = data.get(position);
		String headUrl = aBean.getUserImgUrl();
		String title = aBean.getSubject();
		if (headUrl != null)
			 bitmapUtils.display(viewHolder.imageView, headUrl);

		judgeNull(title, viewHolder.subjectTx);

		String content = data.get(position).getContent();
		viewHolder.webview.getSettings().setDefaultTextEncodingName("UTF-8");
		WebSettings ws = viewHolder.webview.getSettings();
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		ws.setAppCacheEnabled(true);
		ws.setCacheMode(WebSettings.LOAD_DEFAULT);

		viewHolder.webview.loadDataWithBaseURL(null, content, "text/html",
				"UTF-8", null);
	}

	class ViewHolder {
		@ViewInject(R.id.aetic_headLogo)
		private CycleImageView imageView;
		@ViewInject(R.id.aetic_time)
		private TextView subjectTx;
		@ViewInject(R.id.aetic_userNameTx)
		private TextView userNameTx;
		@ViewInject(R.id.aetic_skintypeTx)
		private TextView skinTypeTx;
		@ViewInject(R.id.aetic_sexImag)
		private ImageView sexImag;
		@ViewInject(R.id.aetic_ageTx)
		private TextView ageTx;
		@ViewInject(R.id.dateil_comments)
		private MyWebView webview;
	}

}
