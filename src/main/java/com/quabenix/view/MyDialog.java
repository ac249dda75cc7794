/*
 * Shows a given layout as a dialog centred on screen, sized to wrap its content, while the
 * layout's minimum width and height keep it at least width by height pixels; style is passed to
 * Dialog as its theme.
 */
package com.quabenix.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 自定义内容的对话框，居中显示。
 * width、height是内容的最小宽高（像素），0表示按内容大小
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context, int width, int height, View layout, int style) {
		super(context, style);
		layout.setMinimumWidth(width);
		layout.setMinimumHeight(height);
		setContentView(layout);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
	}
}
