/*
 * Adds every adapter item as a child of a vertical LinearLayout, so all rows exist at once and an
 * enclosing scroll container does the scrolling; the observer rebuilds every child on any data
 * change.
 */
package com.quabenix.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 不滚动的“列表”：适配器的每一项加为一个子View，可放在ScrollView里。
 * 适配器notifyDataSetChanged或重新setAdapter时重新生成子View
 */
public class LinearLayoutForListView extends LinearLayout {
	private BaseAdapter adapter;

	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			bindLinearLayout();
		}

		@Override
		public void onInvalidated() {
			bindLinearLayout();
		}
	};

	public LinearLayoutForListView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(BaseAdapter adapter) {
		// Unregistering the old adapter stops it from triggering rebuilds; the new adapter must be
		// non-null since it is registered at once.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		bindLinearLayout();
	}

	private void bindLinearLayout() {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// No old view is offered for reuse, so the adapter builds each row anew on every
			// rebuild.
			addView(adapter.getView(i, null, this));
		}
	}
}
