/*
 * Turns an item index into a view that shows that item's text, reusing a view passed back in when
 * there is one. Subclasses supply the count and the text; getItem either builds a bare TextView or
 * inflates a layout, then finds the TextView to fill. Only when the whole item is the TextView is
 * it styled here, using the size given to setTextSize.
 */
package com.quabenix.wheel.adpters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 滚轮的文字适配器：每一项是itemResource布局（为0或-1时是一个TextView），
 * 其中itemTextResource的TextView显示getItemText
 */
public abstract class AbstractWheelTextAdapter {
	/** 项布局为一个TextView */
	public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
	/**
	 * As the text id, it means the item view itself is the TextView.
	 */
	protected static final int NO_RESOURCE = 0;
	public static final int DEFAULT_TEXT_COLOR = 0xFF333333;
	public static final int DEFAULT_TEXT_SIZE = 18;

	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResourceId;
	protected int itemTextResourceId;
	private int textSize = DEFAULT_TEXT_SIZE;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		itemResourceId = itemResource;
		itemTextResourceId = itemTextResource;
		inflater = LayoutInflater.from(context);
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	/** 文字大小（sp），用于项布局为TextView时 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	public View getItem(int index, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Both 0 and -1 give a plain TextView instead of an inflated layout.
			if (itemResourceId == NO_RESOURCE || itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
				convertView = new TextView(context);
			} else {
				convertView = inflater.inflate(itemResourceId, parent, false);
			}
		}
		TextView textView;
		// Without a text id the item view itself has to be a TextView for this cast.
		if (itemTextResourceId == NO_RESOURCE) {
			textView = (TextView) convertView;
		} else {
			textView = (TextView) convertView.findViewById(itemTextResourceId);
		}
		CharSequence text = getItemText(index);
		// A null text is shown as empty.
		textView.setText(text == null ? "" : text);
		// Styling applies only to a bare TextView; a text view inside an inflated layout keeps the
		// layout's look. It runs on every rebind, so a changed text size also reaches reused
		// views.
		if (textView == convertView) {
			configureTextView(textView);
		}
		return convertView;
	}

	private void configureTextView(TextView view) {
		view.setTextColor(DEFAULT_TEXT_COLOR);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(textSize);
		view.setSingleLine();
		// Six dp of vertical padding, converted to pixels.
		int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
		view.setPadding(0, padding, 0, padding);
	}
}
