/*
 * Shows each array element's toString() as a plain TextView row; the item count is the array
 * length.
 */
package com.quabenix.wheel.adpters;

import android.content.Context;

/**
 * 数组的滚轮适配器，每项显示元素的toString()
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		// No layout and no text id, so every item is a bare TextView and gets the adapter's
		// styling.
		super(context, TEXT_VIEW_ITEM_RESOURCE, NO_RESOURCE);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return items[index].toString();
	}
}
