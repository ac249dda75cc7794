/*
 * Vertical index strip that draws A to Z plus "#" in equal slots and reports the letter under the
 * finger. A touch maps its height to a slot; on a new slot it notifies the listener, shows the
 * letter in the optional TextView and redraws with that slot highlighted. The choose field is what
 * onDraw reads to pick the highlight.
 */
package com.quabenix.sort;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧A-Z字母索引条：按住字母时在中间的TextView显示该字母并通知监听
 */
public class SideBar extends View {
	/**
	 * Both onDraw and onTouchEvent divide the height by this array's length, so its entries set
	 * the slot count and size.
	 */
	public static String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/** 当前按住的字母下标，-1为没有 */
	private int choose = -1;
	private Paint paint = new Paint();
	private TextView mTextDialog;

	public SideBar(Context context) {
		super(context);
		init();
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				12, getResources().getDisplayMetrics()));
	}

	/**
	 * 显示按住字母的TextView
	 */
	public void setTextView(TextView textDialog) {
		this.mTextDialog = textDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Each letter gets an equal share; a 540 px strip gives 20 px per slot for 27 entries.
		float singleHeight = (float) height / letters.length;
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#ea4c89") : Color
					.parseColor("#666666"));
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			// ascent is negative, so subtracting half of ascent plus descent moves the baseline
			// down until the glyph is centred in its slot.
			float yPos = singleHeight * i + singleHeight / 2 - (paint.ascent() + paint.descent()) / 2;
			canvas.drawText(letters[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// A y of 205 on a 540 px strip gives 205 / 540 * 27 = 10.25, truncated to slot 10, "K". A
		// y past the bottom gives 27 or more and a y over a slot above the top gives a negative
		// value; the range check below ignores both.
		int c = (int) (event.getY() / getHeight() * letters.length);
		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			// Resetting to -1 lets the next press report a letter even if it lands on the
			// previously chosen one.
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			setBackgroundColor(Color.parseColor("#33000000"));
			// Only a change of slot triggers the callback, so resting on one letter reports it
			// once.
			if (choose != c && c >= 0 && c < letters.length) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(letters[c]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(letters[c]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				choose = c;
				invalidate();
			}
			break;
		}
		// Returning true keeps the move and up events of this gesture coming here.
		return true;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
