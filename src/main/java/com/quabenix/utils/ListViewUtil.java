/*
 * Measures every adapter row and sets the ListView's layout height to their sum plus the dividers
 * between them.
 */
package com.quabenix.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtil {

	/**
	 * 按所有行的高度之和设置ListView的高度（ListView放在ScrollView里时用），
	 * 头部和底部也算在内
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		// Without an adapter there is nothing to measure and the height is left unchanged.
		if (adapter == null) {
			return;
		}
		// 宽度已知时按列表宽度测量，文字换行的行高才准确
		int width = listView.getWidth();
		int widthSpec = width > 0
				? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is a fresh view from the adapter with no recycled view, measured once and
			// then dropped.
			View item = adapter.getView(i, null, listView);
			item.measure(widthSpec, heightSpec);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows, hence count minus one: three rows of 100 px with a 2 px
		// divider give 304.
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
