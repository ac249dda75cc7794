/*
 * Draws a vertical picker wheel by itself, without child views: the adapter's item views are
 * measured, laid out and drawn onto the canvas around a highlighted centre row. Touch moves and
 * flings both feed doScroll, which shifts scrollingOffset and steps currentItem each time the
 * offset passes half a row, clamping at both ends. computeScroll drives the Scroller: during a
 * fling it passes per-frame deltas to doScroll, and once motion stops with an offset left over it
 * starts a short scroll back to zero. setViewAdapter has to come before setCurrentItem, since the
 * index is checked against the adapter's count.
 */
package com.quabenix.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.quabenix.wheel.adpters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器：中间一行是当前项，上下拖动或快速滑动改变当前项，
 * 当前项变化时通知OnWheelChangedListener
 */
public class WheelView extends View {
	/**
	 * Rows the measured height allows for: the height is itemHeight times this, plus vertical
	 * padding.
	 */
	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	/**
	 * Duration in milliseconds of the scroll that re-centres the current row after motion stops.
	 */
	private static final int JUSTIFY_DURATION = 200;

	private AbstractWheelTextAdapter viewAdapter;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private int currentItem = 0;
	/**
	 * Height of one row, taken from measuring item 0; 0 means not known yet, and then onDraw draws
	 * nothing and onTouchEvent ignores touches.
	 */
	private int itemHeight = 0;
	// 当前项相对正中位置的偏移（像素，向下为正）
	private int scrollingOffset = 0;

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	// 绘制用的项View，按可见位置复用
	private List<View> itemViews = new ArrayList<View>();

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	/**
	 * Scroller Y already handed to doScroll; computeScroll turns each new getCurrY into a delta
	 * against it, so it is reset to 0 whenever a fling or re-centring scroll starts from 0.
	 */
	private int lastScrollY;
	/**
	 * True while the re-centring scroll runs, so the end-stop check in computeScroll does not cut
	 * it short.
	 */
	private boolean justifying;
	private float lastTouchY;
	/**
	 * True between ACTION_DOWN and UP/CANCEL; while it is set, computeScroll does not start
	 * re-centring.
	 */
	private boolean touching;

	private Paint centerPaint = new Paint();
	private Paint linePaint = new Paint();

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		scroller = new Scroller(getContext());
		// centerPaint fills the current row and linePaint draws its top and bottom borders.
		centerPaint.setColor(0x14EA4C89);
		linePaint.setColor(0xFFEA4C89);
		// One dp of line width, in pixels.
		linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		// Cached item views belong to the old adapter, so they are dropped, and itemHeight is
		// reset so the next measure or draw takes it from the new items; currentItem is left as it
		// is for the caller to set afterwards.
		itemViews.clear();
		itemHeight = 0;
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设为当前项并通知监听（超出范围的忽略）。
	 * 与原来相同也通知，这样换了适配器后setCurrentItem(0)也会让联动的滚轮刷新
	 */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
			return;
		}
		// Stops any fling or re-centring, so computeScroll does not move the wheel off the new
		// item.
		scroller.forceFinished(true);
		scrollingOffset = 0;
		int old = currentItem;
		currentItem = index;
		notifyChangingListeners(old, currentItem);
		invalidate();
	}

	/** 滚动时当前项变了才通知 */
	private void changeCurrentItem(int index) {
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, currentItem);
		}
	}

	private void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	/** 取第index项的View，按可见位置slot复用 */
	private View getItemView(int index, int slot) {
		// Pads the slot list with nulls so a slot can be used before any view exists for it; a
		// null slot makes the adapter create a new view.
		while (itemViews.size() <= slot) {
			itemViews.add(null);
		}
		// The adapter rebinds the slot's view to item index; the parent is null because item views
		// are never added to a parent.
		View view = viewAdapter.getItem(index, itemViews.get(slot), null);
		if (view.getLayoutParams() == null) {
			// 项View不加入任何父容器，自己画；TextView复用时重设文字需要LayoutParams
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		itemViews.set(slot, view);
		return view;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int width = widthSize;
		// With EXACTLY the offered width is used as it is; otherwise every item is measured in
		// turn through slot 0 at unspecified size.
		if (widthMode != MeasureSpec.EXACTLY) {
			// 按最宽的项
			int maxWidth = 0;
			int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			for (int i = 0; i < getItemsCount(); i++) {
				View view = getItemView(i, 0);
				view.measure(unspecified, unspecified);
				maxWidth = Math.max(maxWidth, view.getMeasuredWidth());
			}
			width = maxWidth + getPaddingLeft() + getPaddingRight();
			// AT_MOST caps the result at the offered width; UNSPECIFIED keeps the widest item.
			if (widthMode == MeasureSpec.AT_MOST) {
				width = Math.min(width, widthSize);
			}
		}
		// The row height is measured at the content width just worked out, so it has to follow the
		// width step.
		calculateItemHeight(width);
		// Example: rows 40 px high, 5 visible and 10 px of padding top and bottom ask for 220 px,
		// which resolveSize then fits to the parent's spec.
		int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(),
				heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	private void calculateItemHeight(int width) {
		if (getItemsCount() == 0) {
			itemHeight = 0;
			return;
		}
		// Item 0 sets the height for every row; onDraw later forces each row to exactly this
		// height.
		View view = getItemView(0, 0);
		int itemWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
		view.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemHeight = view.getMeasuredHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// After setViewAdapter resets the height, a draw can come before the next measure, so the
		// height is taken here from the current width.
		if (itemHeight == 0) {
			calculateItemHeight(getWidth());
		}
		int count = getItemsCount();
		if (count == 0 || itemHeight == 0) {
			return;
		}
		int itemWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		// Top of the centre row is the content height minus one row, halved. Example: height 220,
		// padding 10 on each side, row 40 gives 10 + (200 - 40) / 2 = 90.
		int centerTop = getPaddingTop()
				+ (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2;

		// 当前项的底色和上下线
		canvas.drawRect(0, centerTop, getWidth(), centerTop + itemHeight, centerPaint);
		canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
		canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);

		// 当前项上下各画到控件边缘为止
		int half = centerTop / itemHeight + 2;
		// Slots count only the rows actually drawn, so indexes that fall off either end do not
		// take up a cached view.
		int slot = 0;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			if (i < 0 || i >= count) {
				continue;
			}
			View view = getItemView(i, slot++);
			view.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			view.layout(0, 0, itemWidth, itemHeight);
			// Position relative to the centre row, shifted by the drag offset; at offset 10, item
			// currentItem - 1 sits at 90 - 40 + 10 = 60.
			int top = centerTop + (i - currentItem) * itemHeight + scrollingOffset;
			// Each view draws at its own origin, so the canvas is moved to the row's place and
			// restored afterwards.
			canvas.save();
			canvas.translate(getPaddingLeft(), top);
			view.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no items or no row height the touch is not taken, so it can go to other views.
		if (!isEnabled() || getItemsCount() == 0 || itemHeight == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Keeps scrolling parents from taking over the gesture while the finger is on the
			// wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
			// A new touch stops any fling or re-centring right at the current offset.
			scroller.forceFinished(true);
			justifying = false;
			touching = true;
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move of less than one pixel leaves lastTouchY alone, so small moves add up until
			// they reach a whole pixel.
			int delta = (int) (event.getY() - lastTouchY);
			if (delta != 0) {
				doScroll(delta);
				lastTouchY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			getParent().requestDisallowInterceptTouchEvent(false);
			touching = false;
			// Velocity in pixels per second.
			velocityTracker.computeCurrentVelocity(1000);
			int velocityY = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			lastScrollY = 0;
			justifying = false;
			// The fling starts at 0 with practically no bounds; computeScroll turns its positions
			// into deltas, and the wheel's real ends are kept by doScroll and the end-stop check
			// there.
			scroller.fling(0, 0, 0, velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
			invalidate();
			break;
		}
		return true;
	}

	/**
	 * 滚动delta像素：偏移超过半项时当前项跟着变，到两端为止
	 */
	private void doScroll(int delta) {
		scrollingOffset += delta;
		int count = getItemsCount();
		int target = currentItem;
		// Example: with a 40 px row, an offset of 15 plus a drag of 30 gives 45, which is above
		// 20, so the offset becomes 5 and the item above becomes current.
		while (scrollingOffset > itemHeight / 2 && target > 0) {
			scrollingOffset -= itemHeight;
			target--;
		}
		while (scrollingOffset < -itemHeight / 2 && target < count - 1) {
			scrollingOffset += itemHeight;
			target++;
		}
		// 两端最多拉出半项
		scrollingOffset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, scrollingOffset));
		// Listeners hear once per call, with the item before this call and the new one, even if
		// several rows went by.
		changeCurrentItem(target);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// True while a fling or re-centring runs; each frame hands doScroll the distance covered
		// since the last frame.
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			// 到两端后停止惯性滚动
			if (!justifying && (currentItem == 0 && scrollingOffset == itemHeight / 2
					|| currentItem == getItemsCount() - 1 && scrollingOffset == -itemHeight / 2)) {
				scroller.forceFinished(true);
			}
			// Redraws so computeScroll runs again on the next frame.
			postInvalidate();
		} else if (!touching && scrollingOffset != 0) {
			// 停下后把当前项对正中间
			justifying = true;
			// Scrolls from 0 by minus the offset, so doScroll brings the offset back to 0; an
			// offset of 12 gives a scroll of -12.
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
			postInvalidate();
		}
	}
}
