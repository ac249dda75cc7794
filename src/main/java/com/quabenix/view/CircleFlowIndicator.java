/*
 * Draws one dot per page of a bound ViewFlow, filling the dot at currentScreen with activePaint
 * and every other dot with inactivePaint. The dot count is read from the ViewFlow's adapter on
 * each measure and draw, so getCount returns 0 and nothing is drawn until setViewFlow has run.
 * ViewFlow calls onDataChanged, which re-measures and redraws, when its pages are rebuilt, and
 * onSwitched, which only redraws, when the page changes.
 */
package com.quabenix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewFlow的圆点指示器：每页一个点，当前页的点高亮。由ViewFlow.setFlowIndicator绑定
 */
public class CircleFlowIndicator extends View {
	private float radius;
	private float spacing;
	private Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewFlow viewFlow;
	private int currentScreen;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// Radius and spacing are dp values scaled to pixels; at a density of 2.0 they become 8 px
		// and 12 px.
		radius = 4 * density;
		spacing = 6 * density;
		activePaint.setColor(0xFFEA4C89);
		inactivePaint.setColor(0xFFCCCCCC);
	}

	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		currentScreen = view.getSelectedItemPosition();
		requestLayout();
		invalidate();
	}

	/** 页数变化（适配器数据变化）时由ViewFlow调用 */
	void onDataChanged(int position) {
		currentScreen = position;
		requestLayout();
		invalidate();
	}

	/** 切换到position页时由ViewFlow调用 */
	public void onSwitched(int position) {
		currentScreen = position;
		invalidate();
	}

	private int getCount() {
		if (viewFlow == null || viewFlow.getAdapter() == null) {
			return 0;
		}
		return viewFlow.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// Width is the padding plus count diameters plus count-1 gaps, and the extra 1 keeps the
		// int cast from dropping a fractional pixel; 3 dots at density 2 give 3*16 + 2*12 + 1 = 73
		// px plus padding.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius
				+ Math.max(0, count - 1) * spacing + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		float total = count * 2 * radius + Math.max(0, count - 1) * spacing;
		// 圆点整体居中
		float x = getPaddingLeft()
				+ (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2 + radius;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// x starts at the centre of the first dot, and each step moves one diameter plus one gap
		// to the right.
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(x, cy, radius, i == currentScreen ? activePaint : inactivePaint);
			x += 2 * radius + spacing;
		}
	}
}
