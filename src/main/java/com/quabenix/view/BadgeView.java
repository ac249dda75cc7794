/*
 * Rounded label laid over a corner or the centre of another view. The constructor sets padding,
 * bold white text and a rounded background, then wraps the target and adds itself hidden. show
 * applies the background and the layout params for the chosen position; position and margin
 * setters take effect only at the next show.
 */
package com.quabenix.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标（如未读消息数），贴在目标控件的一角。
 * 构造时把目标控件换成一个FrameLayout，目标和角标都放进去；show()显示角标
 */
public class BadgeView extends TextView {
	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;

	private int badgePosition = POSITION_TOP_RIGHT;
	private int badgeMargin;
	private int badgeColor = Color.RED;
	private GradientDrawable badgeBg;

	public BadgeView(Context context, View target) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		// 5 dp in pixels: density 2.0 gives 10 px for both margin and side padding.
		badgeMargin = (int) (5 * density);
		int padding = (int) (5 * density);
		setPadding(padding, 0, padding, 0);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		badgeBg = new GradientDrawable();
		// 8 dp corners; with zero vertical padding the label stays a short pill.
		badgeBg.setCornerRadius(8 * density);
		badgeBg.setColor(badgeColor);
		applyTo(target);
	}

	/**
	 * 在目标的父容器里用FrameLayout替换目标（同样位置和布局参数），目标和角标放进FrameLayout
	 */
	private void applyTo(View target) {
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		// The target must already sit in a parent ViewGroup; a detached target gives null here and
		// the next call throws.
		ViewGroup parent = (ViewGroup) target.getParent();
		FrameLayout container = new FrameLayout(getContext());
		// The index is read before removal so the container takes exactly the target's old slot.
		int index = parent.indexOfChild(target);
		parent.removeView(target);
		parent.addView(container, index, lp);
		container.addView(target);
		// Hidden until show, so building a badge changes nothing visible.
		setVisibility(View.GONE);
		container.addView(this);
		parent.invalidate();
	}

	public void show() {
		setBackgroundDrawable(badgeBg);
		// Params are rebuilt on each show, which is why later position or margin changes need
		// another show.
		applyLayoutParams();
		setVisibility(View.VISIBLE);
	}

	private void applyLayoutParams() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		switch (badgePosition) {
		case POSITION_TOP_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			lp.setMargins(badgeMargin, badgeMargin, 0, 0);
			break;
		case POSITION_TOP_RIGHT:
			lp.gravity = Gravity.RIGHT | Gravity.TOP;
			lp.setMargins(0, badgeMargin, badgeMargin, 0);
			break;
		case POSITION_BOTTOM_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			lp.setMargins(badgeMargin, 0, 0, badgeMargin);
			break;
		case POSITION_BOTTOM_RIGHT:
			lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			lp.setMargins(0, 0, badgeMargin, badgeMargin);
			break;
		case POSITION_CENTER:
			lp.gravity = Gravity.CENTER;
			// Centre ignores the margin; an unknown position leaves gravity unset, which
			// FrameLayout places at top-left.
			break;
		}
		setLayoutParams(lp);
	}

	public void setBadgePosition(int layoutPosition) {
		this.badgePosition = layoutPosition;
	}

	public void setBadgeBackgroundColor(int badgeColor) {
		this.badgeColor = badgeColor;
		// The shared background is recoloured in place, so a visible badge changes colour at once.
		badgeBg.setColor(badgeColor);
		invalidate();
	}

	/** 角标离目标边缘的距离（像素） */
	public void setBadgeMargin(int badgeMargin) {
		this.badgeMargin = badgeMargin;
	}
}
