/*
 * Shows one message: the title extra goes straight into a TextView, and the content extra is
 * rendered as HTML.
 */
package com.quabenix;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

/**
 * 消息详情：显示消息列表传来的标题（title）和内容（content，可能带HTML标签）
 */
public class MessageDateil extends UIActivity {
	private TextView messageTitle;
	private TextView messageContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_messagedateil);
		messageTitle = (TextView) findViewById(R.id.messageTitle);
		messageContent = (TextView) findViewById(R.id.messageContent);

		messageTitle.setText(getIntent().getStringExtra("title"));
		String content = getIntent().getStringExtra("content");
		// Html.fromHtml is only reached with a non-null string, so a missing content extra leaves
		// the content view as the layout defines it.
		if (content != null) {
			messageContent.setText(Html.fromHtml(content));
		}
	}
}
