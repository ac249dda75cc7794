/*
 * Two-thumb range bar over min..max (0..5) holding double values. toX and toValue map between a
 * value and an x on a track inset by thumbRadius from each padded edge, so a thumb at either end
 * still fits in the view. A touch-down picks the nearer thumb into flag, moves drag it, and up or
 * cancel clears flag. moveThumb clamps so progressLow never passes progressHigh, redraws, and
 * reports both values and their x positions to the listener; the public setters skip both the
 * clamping and the listener.
 */
package com.quabenix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 双滑块范围选择条（价格区间），取值min..max（0..5）。
 * 按下时移动离手指较近的滑块，低值不超过高值，每次变化回调onProgressChanged
 */
public class SeekBarPressure extends View {
	private static final int CLICK_ON_LOW = 1;
	private static final int CLICK_ON_HIGH = 2;

	private double min = 0;
	private double max = 5;
	private double progressLow = 0;
	private double progressHigh = 5;

	private float thumbRadius;
	private float trackHeight;
	private int trackColor = 0xFFDDDDDD;
	private int rangeColor = 0xFFEA4C89;
	private int thumbColor = 0xFFFFFFFF;
	private int thumbBorderColor = 0xFFEA4C89;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * CLICK_ON_LOW or CLICK_ON_HIGH during a drag, 0 otherwise, so moveThumb ignores moves that
	 * follow no down.
	 */
	private int flag;
	private OnSeekBarChangeListener mBarChangeListener;

	public SeekBarPressure(Context context) {
		this(context, null);
	}

	public SeekBarPressure(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		thumbRadius = 12 * density;
		trackHeight = 4 * density;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is taken from the spec whatever its mode; height asks for one thumb diameter plus
		// vertical padding.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = resolveSize((int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom(),
				heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	/** 轨道左端x */
	private float left() {
		return getPaddingLeft() + thumbRadius;
	}

	/** 轨道长度 */
	private float length() {
		return getWidth() - getPaddingRight() - thumbRadius - left();
	}

	private float toX(double value) {
		// Linear map: with left 24 px and length 500 px, value 2 gives 24 + 2/5 * 500 = 224.
		return (float) (left() + (value - min) / (max - min) * length());
	}

	private double toValue(float x) {
		// Inverse of toX, clamped to min..max so dragging past either end pins the value; x = 224
		// gives 2 again.
		double value = min + (x - left()) / length() * (max - min);
		return Math.max(min, Math.min(max, value));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float lowX = toX(progressLow);
		float highX = toX(progressHigh);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(trackColor);
		canvas.drawRect(left(), cy - trackHeight / 2, left() + length(), cy + trackHeight / 2, paint);
		paint.setColor(rangeColor);
		// The highlighted segment spans exactly the range between the two thumbs.
		canvas.drawRect(lowX, cy - trackHeight / 2, highX, cy + trackHeight / 2, paint);

		drawThumb(canvas, lowX, cy);
		drawThumb(canvas, highX, cy);
	}

	private void drawThumb(Canvas canvas, float x, float cy) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(thumbColor);
		// At radius thumbRadius - 1, the 2 px border centred on the circle reaches exactly
		// thumbRadius.
		canvas.drawCircle(x, cy, thumbRadius - 1, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(thumbBorderColor);
		canvas.drawCircle(x, cy, thumbRadius - 1, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 放在滚动容器里时，拖动期间不让父容器截走事件
			getParent().requestDisallowInterceptTouchEvent(true);
			float lowX = toX(progressLow);
			float highX = toX(progressHigh);
			// The nearer thumb wins; when they overlap, a touch left of them takes the low thumb
			// so it can move down, otherwise the high thumb. Both at 224 and a touch at 200 picks
			// low.
			if (Math.abs(x - lowX) < Math.abs(x - highX) || (lowX == highX && x < lowX)) {
				flag = CLICK_ON_LOW;
			} else {
				flag = CLICK_ON_HIGH;
			}
			// Moving on down makes a tap jump the chosen thumb to the finger.
			moveThumb(x);
			return true;
		case MotionEvent.ACTION_MOVE:
			moveThumb(x);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			getParent().requestDisallowInterceptTouchEvent(false);
			flag = 0;
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void moveThumb(float x) {
		double value = toValue(x);
		if (flag == CLICK_ON_LOW) {
			// Clamping against the other thumb keeps low at or below high; dragging low past high
			// stops it at high.
			progressLow = Math.min(value, progressHigh);
		} else if (flag == CLICK_ON_HIGH) {
			progressHigh = Math.max(value, progressLow);
		} else {
			return;
		}
		invalidate();
		if (mBarChangeListener != null) {
			// The x positions are truncated to int, and both bounds are passed along with the
			// values.
			mBarChangeListener.onProgressChanged(this, progressLow, progressHigh,
					(int) toX(progressLow), (int) toX(progressHigh), max, min);
		}
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener mListener) {
		this.mBarChangeListener = mListener;
	}

	/**
	 * These setters neither clamp to the range or to the other thumb nor notify the listener.
	 */
	public void setProgressLow(double progressLow) {
		this.progressLow = progressLow;
		invalidate();
	}

	public void setProgressHigh(double progressHigh) {
		this.progressHigh = progressHigh;
		invalidate();
	}

	public double getProgressLow() {
		return progressLow;
	}

	public double getProgressHigh() {
		return progressHigh;
	}

	public interface OnSeekBarChangeListener {
		/**
		 * progressLow/progressHigh为两个滑块的值，mprogressLow/mprogressHigh为滑块的x坐标
		 */
		void onProgressChanged(SeekBarPressure seekBar, double progressLow, double progressHigh,
				int mprogressLow, int mprogressHigh, double max, double min);
	}
}
