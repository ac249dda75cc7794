// Small working replacement for the SlidingMenu library's SlidingMenu (jfeinstein's API, repackaged
// as com.warmtel.slidingmenu.lib; served by no registry): a FrameLayout holding the behind (menu)
// view and the above (content) view. showMenu shows the menu on the left and shifts the content
// right, leaving the behind offset of it in sight; showContent hides the menu again. There is no
// dragging or animation: the look setters only keep their values.
package com.warmtel.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;

	/** 菜单 */
	private final FrameLayout behind;
	/** 内容 */
	private final FrameLayout above;
	private boolean menuShowing;
	/** 菜单打开时内容露出的宽度 */
	private int behindOffset;

	private int mode = LEFT;
	private boolean slidingEnabled = true;
	private int shadowWidth;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int shadowDrawableRes;
	private float behindScrollScale;
	private float fadeDegree;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		behind.setVisibility(View.GONE);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 内容视图 */
	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view);
	}

	/** 菜单视图 */
	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setSlidingEnabled(boolean slidingEnabled) {
		this.slidingEnabled = slidingEnabled;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public void setShadowDrawable(int resId) {
		shadowDrawableRes = resId;
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		LayoutParams params = (LayoutParams) behind.getLayoutParams();
		params.rightMargin = behindOffset;
		behind.setLayoutParams(params);
		update();
	}

	public void setBehindScrollScale(float behindScrollScale) {
		this.behindScrollScale = behindScrollScale;
	}

	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	/** 显示菜单（不做动画） */
	public void showMenu(boolean animate) {
		menuShowing = true;
		update();
	}

	public void showContent() {
		showContent(true);
	}

	/** 显示内容、收起菜单（不做动画） */
	public void showContent(boolean animate) {
		menuShowing = false;
		update();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		update();
	}

	private void update() {
		behind.setVisibility(menuShowing ? View.VISIBLE : View.GONE);
		above.setTranslationX(menuShowing ? Math.max(0, getWidth() - behindOffset) : 0);
	}
}
