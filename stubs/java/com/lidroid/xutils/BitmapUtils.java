// Stand-in for xUtils 2's com.lidroid.xutils.BitmapUtils (the library is served by no registry):
// display hands the image on to universal-image-loader.
package com.lidroid.xutils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BitmapUtils {

	public BitmapUtils(Context context) {
		// xUtils needs no set-up; the app's UIApplication normally configures the loader first
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(
					ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	/**
	 * 异步加载uri的图片显示到view（每个调用者给的都是ImageView）
	 */
	public <T extends View> void display(T container, String uri) {
		ImageLoader.getInstance().displayImage(uri, (ImageView) container);
	}
}
