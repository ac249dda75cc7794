/*
 * Draws a base ring, a progress arc starting at the top, and the percentage centred inside.
 * setProgress stores the value and calls postInvalidate, which can be called off the UI thread; it
 * and onDraw both synchronize on the view, so one draw uses one progress value.
 */
package com.quabenix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条，中间显示百分比（启动页）。setProgress可在任意线程调用
 */
public class RoundProgressBar extends View {
	private static final int MAX = 100;
	// 圆环底色、进度色、文字色
	private int roundColor = 0xFFDDDDDD;
	private int roundProgressColor = 0xFFEA4C89;
	private int textColor = 0xFFEA4C89;
	private float roundWidth;
	private float textSize;

	private int progress;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		roundWidth = 5 * density;
		textSize = 18 * getResources().getDisplayMetrics().scaledDensity;
	}

	public synchronized void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Half the stroke is subtracted because a stroke is centred on the radius; a 100x80 px
		// view at density 2 gets radius 40 - 5 = 35.
		float radius = Math.min(cx, cy) - roundWidth / 2;

		// 底圈
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundColor);
		canvas.drawCircle(cx, cy, radius, paint);

		// 进度弧，从正上方顺时针
		paint.setColor(roundProgressColor);
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// Progress becomes degrees of sweep: 25 gives 90, a quarter turn clockwise from -90, which
		// is the top.
		canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);

		// 百分比
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		String text = (progress * 100 / MAX) + "%";
		float textWidth = paint.measureText(text);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Moving the baseline by minus half of ascent plus descent centres the glyph box
		// vertically on cy.
		canvas.drawText(text, cx - textWidth / 2, cy - (fm.ascent + fm.descent) / 2, paint);
	}
}
