/*
 * Shows each word-of-mouth comment as a row with its publish time and its HTML body rendered in a
 * WebView. getView builds a fresh row for every position and passes the WebView and the comment's
 * content to loadingWeb, which sets it up and loads the HTML.
 */
package com.quabenix.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabenix.R;
import com.quabenix.bean.WomsComments;
import com.quabenix.view.CycleImageView;
import com.quabenix.view.XListView;

import java.util.List;

public class WordOfMouthAdapter extends UIAdapter<WomsComments> {
	private XListView xListView;

	public WordOfMouthAdapter(List<WomsComments> data, Context context,
			XListView xListView) {
		super(data, context);
		this.xListView = xListView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is not reused, so each row gets its
		// own WebView.
		View view = inflater.inflate(R.layout.item_wordofmouth, parent, false);
		CycleImageView imgView = (CycleImageView) view
				.findViewById(R.id.roundImageView);
		TextView txtName = (TextView) view.findViewById(R.id.txtUser);
		TextView txtTime = (TextView) view.findViewById(R.id.time);
		WebView webview = (WebView) view.findViewById(R.id.webview);
		TextView textAllTx = (TextView) view.findViewById(R.id.textAll_tx);
		// 设置发布时间
		txtTime.setText(data.get(position).getPublishTime());
		loadingWeb(webview, data.get(position).getContent());

		return view;
	}

	class ViewHolder {
		CycleImageView imgView;
		TextView txtName;
		TextView txtTime;
		TextView webview;
		TextView textAll_tx;

	}

	private CharSequence content;
	private boolean isOpen = true;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 257) {
				((TextView) msg.obj).setText(content);
			}
			super.handleMessage(msg);
		}

	};

	// 加载内容
	private void loadingWeb(WebView web, String content) {
		// Zoom and JavaScript are switched off. The content is loaded as UTF-8 HTML with no base
		// URL, so relative links in it have nothing to resolve against.
		WebSettings webSettings = web.getSettings();
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setJavaScriptEnabled(false);
		webSettings.setDefaultTextEncodingName("UTF-8");
		web.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
		// The height is reset to wrap content so the row grows with the comment. The cast requires
		// the WebView's parent to be a LinearLayout.
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) web.getLayoutParams();
		linearParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		web.setLayoutParams(linearParams);
	}
}
