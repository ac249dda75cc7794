/*
 * Base class for the list adapters. It holds the row list, the context, a LayoutInflater and a
 * BitmapUtils from BitmapHelp, and answers count, item and id from the list, so subclasses only
 * write getView. setData swaps the list reference and redraws. The judgeNull helpers blank a
 * TextView for null or empty text, so recycled rows do not show stale text.
 */
package com.quabenix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.quabenix.utils.BitmapHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器的基类：保存数据、上下文、布局填充器和加载图片的BitmapUtils
 */
public abstract class UIAdapter<T> extends BaseAdapter {
	/**
	 * Starts as an empty list, so getCount works before setData when the context-only constructor
	 * is used.
	 */
	protected List<T> data = new ArrayList<T>();
	protected Context context;
	protected LayoutInflater inflater;
	protected BitmapUtils bitmapUtils;

	public UIAdapter(List<T> data, Context context) {
		// Delegates so the inflater and BitmapUtils are set up the same way in both constructors,
		// then replaces the empty default list with the given one.
		this(context);
		this.data = data;
	}

	/**
	 * 数据为空列表，之后用setData设置
	 */
	public UIAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		bitmapUtils = BitmapHelp.getBitmapUtils(context);
	}

	public void setData(List<T> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids are not stable when the data changes.
		return position;
	}

	/**
	 * 文字为空时清空TextView
	 */
	public void judgeNull(String text, TextView textView) {
		if (TextUtils.isEmpty(text)) {
			textView.setText("");
		} else {
			textView.setText(text);
		}
	}

	/**
	 * 文字不为空时显示“前缀+文字”，为空时清空TextView
	 */
	public void judgeNull(String text, String prefix, TextView textView) {
		if (TextUtils.isEmpty(text)) {
			textView.setText("");
		} else {
			// Example: prefix "x" and text "5" show "x5". Empty text shows nothing at all, without
			// the prefix.
			textView.setText(prefix + text);
		}
	}
}
