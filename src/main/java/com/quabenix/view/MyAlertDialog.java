/*
 * Builds a styled alert dialog from the toast_view_alertdialog layout through chained setters.
 * builder() must be called first: it inflates the layout, fills every view field and creates the
 * Dialog, and every setter and show() use those fields. Each button setter makes its button
 * visible and wraps its listener so the dialog closes after it runs. show() turns on the divider
 * only when both buttons were set, so buttons must be set before show().
 */
package com.quabenix.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabenix.R;

/**
 * 提示框：new MyAlertDialog(ctx).builder().setTitle(..).setView(..)
 * .setNegativeButton(..).setPositiveButton(..).show()。
 * 点按钮先执行传入的监听，再关闭对话框
 */
public class MyAlertDialog {
	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_bg;
	private TextView txt_title;
	private LinearLayout dialog_Group;
	private Button btn_neg;
	private Button btn_pos;
	private ImageView img_line;

	public MyAlertDialog(Context context) {
		this.context = context;
	}

	public MyAlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.toast_view_alertdialog, null);
		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		dialog_Group = (LinearLayout) view.findViewById(R.id.dialog_Group);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		img_line = (ImageView) view.findViewById(R.id.img_line);

		dialog = new Dialog(context, android.R.style.Theme_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		// A transparent window background leaves the inflated layout's own background as the only
		// visible frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 宽度为屏幕宽的85%
		int width = context.getResources().getDisplayMetrics().widthPixels;
		// On a 1080 px wide screen the box is (int)(1080 * 0.85) = 918 px wide.
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (width * 0.85),
				FrameLayout.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public MyAlertDialog setTitle(String title) {
		txt_title.setText(title);
		return this;
	}

	/** 把view放进对话框的正文区 */
	public MyAlertDialog setView(View view) {
		// Clearing first makes a second setView replace the body instead of adding to it.
		dialog_Group.removeAllViews();
		dialog_Group.addView(view);
		return this;
	}

	public MyAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		return setButton(btn_neg, text, listener);
	}

	public MyAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		return setButton(btn_pos, text, listener);
	}

	/** 按钮先执行listener再关闭对话框 */
	private MyAlertDialog setButton(Button button, String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The caller's listener runs before dismiss; a null listener makes the click throw
				// before the dialog closes.
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public void show() {
		// 两个按钮都有时中间显示分隔线
		if (btn_neg.getVisibility() == View.VISIBLE && btn_pos.getVisibility() == View.VISIBLE) {
			img_line.setVisibility(View.VISIBLE);
		}
		dialog.show();
	}
}
