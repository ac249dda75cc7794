// Stand-in for xUtils 2's com.lidroid.xutils.bitmap.BitmapDisplayConfig (the library is served by
// no registry): holds the drawable shown while an image loads.
package com.lidroid.xutils.bitmap;

import android.graphics.drawable.Drawable;

public class BitmapDisplayConfig {
	private Drawable loadingDrawable;

	public void setLoadingDrawable(Drawable loadingDrawable) {
		this.loadingDrawable = loadingDrawable;
	}
}
