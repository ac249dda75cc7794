/*
 * Text field that shows a clear icon at its right end while it holds text and empties itself when
 * a touch is released on that icon. Each constructor calls init, which sizes the icon and installs
 * a watcher that keeps the icon in step with the content.
 */
package com.quabenix.sort;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有文字时右边显示清除图标，点图标清空文字
 */
public class ClearEditText extends EditText {
	private Drawable mClearDrawable;

	public ClearEditText(Context context) {
		super(context);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mClearDrawable = getResources().getDrawable(
				android.R.drawable.ic_menu_close_clear_cancel);
		// 图标和一行文字一样高
		int size = getLineHeight();
		// setCompoundDrawables draws at the drawable's own bounds, so without them the icon would
		// have zero size.
		mClearDrawable.setBounds(0, 0, size, size);
		setClearIconVisible(getText().length() > 0);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setClearIconVisible(s.length() > 0);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 抬起手指的位置在清除图标上时清空文字
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Index 2 is the right drawable, which is non-null only while text is present.
		if (event.getAction() == MotionEvent.ACTION_UP
				&& getCompoundDrawables()[2] != null) {
			// The icon spans from the start of the total right padding to the plain right padding;
			// with width 400, total right padding 60 and padding 10, x must lie between 340 and
			// 390.
			boolean touchIcon = event.getX() > getWidth() - getTotalPaddingRight()
					&& event.getX() < getWidth() - getPaddingRight();
			if (touchIcon) {
				// Clearing fires the watcher, which hides the icon again.
				setText("");
			}
		}
		return super.onTouchEvent(event);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] d = getCompoundDrawables();
		// Left, top and bottom drawables are kept; only the right one is swapped.
		setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
	}
}
