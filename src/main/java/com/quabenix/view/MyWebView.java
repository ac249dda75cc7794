/*
 * WebView subclass whose two constructors only pass through, adding no behaviour of its own.
 */
package com.quabenix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 列表行里显示HTML评论内容的WebView
 */
public class MyWebView extends WebView {

	public MyWebView(Context context) {
		super(context);
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
