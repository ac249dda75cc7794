/*
 * Circle-cropped image view that adds nothing to CycleImageView and inherits its clipping as is.
 */
package com.quabenix.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形图片（列表里的产品logo），与CycleImageView一样裁成圆形
 */
public class CircularImageView extends CycleImageView {

	public CircularImageView(Context context) {
		super(context);
	}

	public CircularImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
