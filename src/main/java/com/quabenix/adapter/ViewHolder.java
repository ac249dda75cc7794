package com.quabenix.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Pairs a title text with an image as public fields for one list row.
 */
class ViewHolder {
	public TextView title;
	public ImageView image;
	

}
