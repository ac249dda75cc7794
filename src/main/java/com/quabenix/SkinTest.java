/*
 * Opens the skin questionnaire page, whose address comes from Constant.skinTest, in a WebView with
 * JavaScript enabled and UTF-8 as the default text encoding.
 */
package com.quabenix;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quabenix.comm.Constant;

/**
 * 肤质测试：在WebView里打开测试问卷页面
 */
public class SkinTest extends UIActivity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_skintest);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		// 问卷内的链接在本界面打开
		webView.setWebViewClient(new WebViewClient());
		// Loaded last, after the settings and client are in place, so the first page already uses
		// them.
		webView.loadUrl(Constant.skinTest);
	}
}
