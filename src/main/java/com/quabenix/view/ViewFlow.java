/*
 * Horizontal pager that places each adapter item side by side, one view width apart, and scrolls
 * its own content so one page fills the view. currentScreen is the page index shared by layout,
 * touch handling and the indicator. setAdapter and data changes rebuild the pages in resetViews
 * and clamp the index; a drag scrolls the content directly, and release starts a Scroller
 * animation that computeScroll steps each frame. Page changes reach the bound CircleFlowIndicator
 * through onSwitched, and rebuilds through onDataChanged.
 */
package com.quabenix.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向分页控件（轮播）：适配器的每一项是一页，一次显示一页，左右滑动或快速滑动翻页。
 * setFlowIndicator绑定圆点指示器
 */
public class ViewFlow extends AdapterView<Adapter> {
	/**
	 * Fling threshold in pixels per second, matching the 1000 ms unit given to
	 * computeCurrentVelocity.
	 */
	private static final int SNAP_VELOCITY = 1000;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;

	private Adapter adapter;
	private int currentScreen;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	/**
	 * REST while idle; SCROLLING once a horizontal drag passes touchSlop or a touch lands during a
	 * running snap, which makes onInterceptTouchEvent take the gesture from the pages.
	 */
	private int touchState = TOUCH_STATE_REST;
	private float lastMotionX;
	private float lastMotionY;
	private int touchSlop;
	private int maximumVelocity;
	private CircleFlowIndicator indicator;

	private DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			resetViews();
		}

		@Override
		public void onInvalidated() {
			resetViews();
		}
	};

	public ViewFlow(Context context) {
		super(context);
		init();
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		scroller = new Scroller(getContext());
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		maximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	public void setFlowIndicator(CircleFlowIndicator flowIndicator) {
		indicator = flowIndicator;
		// The link goes both ways: the indicator reads the page count from this view's adapter and
		// its first dot from getSelectedItemPosition.
		indicator.setViewFlow(this);
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.adapter = adapter;
		currentScreen = 0;
		// Removing the old pages here keeps resetViews from passing the previous adapter's views
		// to the new one as convertViews.
		removeAllViewsInLayout();
		if (adapter != null) {
			adapter.registerDataSetObserver(dataSetObserver);
		}
		resetViews();
	}

	/**
	 * 按适配器重新生成每一页（旧的页作为convertView交给适配器复用）
	 */
	private void resetViews() {
		// Old pages are kept by position, so page i is offered as convertView for item i; old
		// views beyond the new count are dropped.
		List<View> old = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			old.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			View child = adapter.getView(i, i < old.size() ? old.get(i) : null, this);
			// Pages without layout params get MATCH_PARENT by WRAP_CONTENT; onMeasure forces the
			// width to this view's width anyway and only uses the height.
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			addViewInLayout(child, -1, lp, true);
		}
		// Clamps after shrinking: index 4 of 5 pages becomes 2 when 3 remain, and 0 pages gives 0.
		if (currentScreen > count - 1) {
			currentScreen = Math.max(0, count - 1);
		}
		if (indicator != null) {
			indicator.onDataChanged(currentScreen);
		}
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return getChildAt(currentScreen);
	}

	@Override
	public int getSelectedItemPosition() {
		return currentScreen;
	}

	@Override
	public void setSelection(int position) {
		// Jumps without animation; with no pages the upper bound is -1, so max yields 0. Before
		// layout the width is 0, and onLayout later scrolls to the right place.
		currentScreen = Math.max(0, Math.min(position, getChildCount() - 1));
		scroller.forceFinished(true);
		scrollTo(currentScreen * getWidth(), 0);
		if (indicator != null) {
			indicator.onSwitched(currentScreen);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// Every page is measured exactly as wide as this view; the height is the tallest page
		// unless the parent fixed it, so pages 200 and 300 high give 300.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec,
					getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
				: maxHeight;
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Page i sits at x = i * width, so scrollX = i * width shows it; at 720 px, page 2
			// spans 1440..2160.
			child.layout(i * width, 0, i * width + child.getMeasuredWidth(),
					child.getMeasuredHeight());
		}
		// Re-syncing only when idle keeps layout passes during a drag or snap from jumping the
		// content, yet fixes the offset after a resize or an early setSelection.
		if (scroller.isFinished() && touchState == TOUCH_STATE_REST) {
			scrollTo(currentScreen * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		obtainVelocity(ev);
		float x = ev.getX();
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = x;
			lastMotionY = y;
			// A down during a running snap counts as scrolling at once, so the pager keeps the
			// gesture instead of the page under the finger.
			touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			float xDiff = Math.abs(x - lastMotionX);
			// Only a move past touchSlop and more horizontal than vertical starts a drag; vertical
			// moves stay with the pages or the parent.
			if (xDiff > touchSlop && xDiff > Math.abs(y - lastMotionY)) {
				startDrag(x);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchState = TOUCH_STATE_REST;
			break;
		}
		// Returning true takes the rest of the gesture away from the child page.
		return touchState == TOUCH_STATE_SCROLLING;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no pages the gesture is declined and goes back to the parent.
		if (getChildCount() == 0) {
			return false;
		}
		obtainVelocity(ev);
		float x = ev.getX();
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stopping a running snap lets the finger carry on from the current offset.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastMotionX = x;
			lastMotionY = y;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (touchState != TOUCH_STATE_SCROLLING) {
				float xDiff = Math.abs(x - lastMotionX);
				if (xDiff > touchSlop && xDiff > Math.abs(y - lastMotionY)) {
					startDrag(x);
				}
			}
			if (touchState == TOUCH_STATE_SCROLLING) {
				// Content moves against the finger, clamped to 0..(count-1)*width; 3 pages at 720
				// px cap at 1440.
				int deltaX = (int) (lastMotionX - x);
				lastMotionX = x;
				int maxX = (getChildCount() - 1) * getWidth();
				int newX = Math.max(0, Math.min(maxX, getScrollX() + deltaX));
				scrollTo(newX, 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (touchState == TOUCH_STATE_SCROLLING) {
				velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
				int velocityX = (int) velocityTracker.getXVelocity();
				// Positive velocity is a rightward fling, which goes to the previous page; below
				// the threshold or at either end, the page nearest the offset wins.
				if (velocityX > SNAP_VELOCITY && currentScreen > 0) {
					snapToScreen(currentScreen - 1);
				} else if (velocityX < -SNAP_VELOCITY && currentScreen < getChildCount() - 1) {
					snapToScreen(currentScreen + 1);
				} else {
					snapToDestination();
				}
			}
			endTouch();
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancel still snaps, so the content never stays between pages.
			snapToDestination();
			endTouch();
			return true;
		}
		return true;
	}

	private void startDrag(float x) {
		touchState = TOUCH_STATE_SCROLLING;
		lastMotionX = x;
		// Stops ancestors such as a ScrollView from taking the gesture mid-drag.
		getParent().requestDisallowInterceptTouchEvent(true);
	}

	private void endTouch() {
		touchState = TOUCH_STATE_REST;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/**
	 * The tracker is obtained lazily, cleared on each down so earlier gestures do not skew the
	 * fling, and recycled by endTouch.
	 */
	private void obtainVelocity(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		} else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			velocityTracker.clear();
		}
		velocityTracker.addMovement(ev);
	}

	private void snapToDestination() {
		int width = getWidth();
		if (width == 0) {
			return;
		}
		// Adding half a width before integer division rounds to the nearest page: scrollX 1100 at
		// 720 px gives (1100 + 360) / 720 = 2.
		snapToScreen((getScrollX() + width / 2) / width);
	}

	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		// Duration is twice the distance in ms, so a full 720 px page takes 1440 ms; the indicator
		// switches at the start of the animation.
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		if (whichScreen != currentScreen) {
			currentScreen = whichScreen;
			if (indicator != null) {
				indicator.onSwitched(currentScreen);
			}
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Each frame moves to the Scroller's position and posts another frame until it reports
		// finished.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
}
