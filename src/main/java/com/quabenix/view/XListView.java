/*
 * ListView with a pull-down header row and a pull-up footer row, both driven by raw touch Y. The
 * header's visible height is headerContainer's layout height, starting at 0; the footer's pull is
 * footerContent's bottom margin. Moves at the top grow the header and moves at the bottom grow the
 * margin, each by the finger distance divided by OFFSET_RADIO. On release, a header taller than
 * headerViewHeight calls onRefresh and a margin above pullLoadMoreDelta calls onLoadMore.
 * pullRefreshing and pullLoading block repeat calls until stopRefresh or stopLoadMore, and stay
 * false while no listener is set.
 */
package com.quabenix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quabenix.R;

/**
 * 下拉刷新、加载更多的ListView。
 * 第一行是下拉刷新的头（xlistview_header），最后一行是加载更多的底（xlistview_footer）：
 * 在顶部下拉超过头的高度后松手回调onRefresh；点底部或在底部上拉后松手回调onLoadMore。
 * 数据取完后调stopRefresh()/stopLoadMore()复位
 */
public class XListView extends ListView {
	// 下拉时头部高度只跟随手指移动距离的1/1.8
	private static final float OFFSET_RADIO = 1.8f;
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	/**
	 * -1 means no previous Y; the next event reseeds it, so the first move after a release yields
	 * a delta of 0.
	 */
	private float lastY = -1;
	private IXListViewListener mListViewListener;

	// 头部：headerRow是列表的第一行，headerContainer的高度就是露出来的高度
	private LinearLayout headerContainer;
	private View headerContent;
	private TextView headerHint;
	private ProgressBar headerProgress;
	/**
	 * Taken from the layout-param height declared in the header layout; it is both the refresh
	 * threshold and the height held while refreshing.
	 */
	private int headerViewHeight;
	private boolean enablePullRefresh = true;
	private boolean pullRefreshing = false;

	// 底部
	private View footerView;
	private View footerContent;
	private TextView footerHint;
	private ProgressBar footerProgress;
	private int pullLoadMoreDelta;
	private boolean pullLoading = false;
	private boolean footerAdded = false;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout headerRow = new LinearLayout(context);
		headerContainer = (LinearLayout) inflater.inflate(R.layout.xlistview_header, null);
		// The header container starts at height 0, so the header is hidden until pulled.
		headerRow.addView(headerContainer, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		headerContent = headerContainer.findViewById(R.id.xlistview_header_content);
		headerHint = (TextView) headerContainer.findViewById(R.id.xlistview_header_hint_textview);
		headerProgress = (ProgressBar) headerContainer.findViewById(R.id.xlistview_header_progressbar);
		headerViewHeight = headerContent.getLayoutParams().height;
		// Added as a non-selectable header with no data before any adapter is set, so it is always
		// row 0.
		addHeaderView(headerRow, null, false);

		footerView = inflater.inflate(R.layout.xlistview_footer, null);
		footerContent = footerView.findViewById(R.id.xlistview_footer_content);
		footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// 50 dp: at density 2 the footer margin must pass 100 px to load more.
		pullLoadMoreDelta = (int) (50 * getResources().getDisplayMetrics().density);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次，且在第一次setAdapter之前加
		if (!footerAdded) {
			footerAdded = true;
			// Adding the footer before the adapter also suits older platforms, which reject
			// footers added after setAdapter.
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/** 是否允许下拉刷新；不允许时头部不显示内容 */
	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		// INVISIBLE keeps the header content's space, so the pull distances stay the same.
		headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void stopRefresh() {
		if (pullRefreshing) {
			pullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			// The header closes at once, without animation.
			setHeaderVisibleHeight(0);
		}
	}

	public void stopLoadMore() {
		if (pullLoading) {
			pullLoading = false;
			// The margin needs no reset here because release already returned it to 0.
			setFooterState(STATE_NORMAL);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header branch wins and keeps running while the header is partly open, so pushing
			// up shrinks it again; a 36 px pull grows it by 20 px. At the last row, an upward
			// move, or any move while the margin is open, changes the footer instead.
			if (enablePullRefresh && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉：拉出头部
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (getLastVisiblePosition() == getCount() - 1
					&& (getFooterBottomMargin() > 0 || deltaY < 0)) {
				// 在底部上拉：拉高底部
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// Every other action, including up and cancel, ends the pull.
		default:
			lastY = -1;
			if (getFirstVisiblePosition() == 0 && getHeaderVisibleHeight() > 0) {
				// A header past headerViewHeight starts a refresh unless one is running; the reset
				// then holds it at headerViewHeight during a refresh or closes it.
				if (getHeaderVisibleHeight() > headerViewHeight && !pullRefreshing) {
					startRefresh();
				}
				resetHeaderHeight();
			}
			if (getFooterBottomMargin() > 0) {
				// The margin always returns to 0, and the hint goes back to normal unless a load
				// is running.
				if (getFooterBottomMargin() > pullLoadMoreDelta) {
					startLoadMore();
				}
				setFooterBottomMargin(0);
				if (!pullLoading) {
					setFooterState(STATE_NORMAL);
				}
			}
			break;
		}
		// super still gets every event, so the list scrolls as usual.
		return super.onTouchEvent(ev);
	}

	private void startRefresh() {
		// Without a listener nothing changes, so the header just closes on release.
		if (mListViewListener == null) {
			return;
		}
		pullRefreshing = true;
		setHeaderState(STATE_LOADING);
		mListViewListener.onRefresh();
	}

	private void startLoadMore() {
		// The pullLoading check also makes footer taps during a load do nothing.
		if (mListViewListener == null || pullLoading) {
			return;
		}
		pullLoading = true;
		setFooterState(STATE_LOADING);
		mListViewListener.onLoadMore();
	}

	private int getHeaderVisibleHeight() {
		return headerContainer.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
		lp.height = Math.max(0, height);
		headerContainer.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		// The setter clamps at 0; setSelection(0) keeps the list pinned to the top while the
		// header grows.
		setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
		if (!pullRefreshing) {
			// The hint is left as is during a refresh, so it keeps showing the loading text.
			setHeaderState(getHeaderVisibleHeight() > headerViewHeight ? STATE_READY : STATE_NORMAL);
		}
		setSelection(0);
	}

	/** 松手后：刷新中停在头部高度，否则收起 */
	private void resetHeaderHeight() {
		setHeaderVisibleHeight(pullRefreshing ? headerViewHeight : 0);
	}

	private void setHeaderState(int state) {
		headerProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		if (state == STATE_LOADING) {
			headerHint.setText(R.string.xlistview_header_hint_loading);
		} else if (state == STATE_READY) {
			headerHint.setText(R.string.xlistview_header_hint_ready);
		} else {
			headerHint.setText(R.string.xlistview_header_hint_normal);
		}
	}

	private int getFooterBottomMargin() {
		return ((LinearLayout.LayoutParams) footerContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterBottomMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
		lp.bottomMargin = Math.max(0, margin);
		footerContent.setLayoutParams(lp);
	}

	private void updateFooterHeight(float delta) {
		// Upward pulls add to the margin and downward moves reduce it, never below 0.
		setFooterBottomMargin(getFooterBottomMargin() + (int) delta);
		if (!pullLoading) {
			setFooterState(getFooterBottomMargin() > pullLoadMoreDelta ? STATE_READY : STATE_NORMAL);
		}
	}

	private void setFooterState(int state) {
		if (state == STATE_LOADING) {
			footerProgress.setVisibility(View.VISIBLE);
			footerHint.setVisibility(View.INVISIBLE);
		} else {
			footerProgress.setVisibility(View.INVISIBLE);
			footerHint.setVisibility(View.VISIBLE);
			footerHint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
					: R.string.xlistview_footer_hint_normal);
		}
	}

	/**
	 * 下拉刷新、加载更多的回调；onClick由实现者自己的点击处理用
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();

		void onClick(View v);
	}
}
