package com.quabenix.comm;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.quabenix.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 使用ImageLoader， 快速加载网络图片。 <br/>
 * 使用单例模式, 以避免重复做初始化工作。
 */
public class ImageLoaderHelper {
	private static ImageLoaderHelper instance;

	// 核心引擎。并需要初始化
	private ImageLoader imageLoader;

	// 公有配置
	private DisplayImageOptions imageOptions;

	/** 记录已经加载过图片的集合， 因为我的item里面图片展示用了透明度渐变动画的展示效果。 **/
	private static final List<String> displayedImages = Collections
			.synchronizedList(new LinkedList<String>());

	/**
	 * Fades in only the first time a URI finishes loading in this process. Later displays of the
	 * same URI appear at once.
	 */
	private static SimpleImageLoadingListener listener = new SimpleImageLoadingListener() {
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				// The cast holds because this listener is only passed in by the overloads below,
				// which take an ImageView.
				ImageView imageView = (ImageView) view;
				// 1.加载图片是否是第一次， 第一次需要做渐变动画。
				// 2.view 能 check to see if we loaded this bitmap before
				// 首先判断已经显示的图片集合是否包含这一个。没有包含
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 300);
					// The list is never cleared here, so it keeps every URI that has been shown.
					displayedImages.add(imageUri);
				}
			}
		}
	};

	/**
	 * 默认构造函数。
	 */
	private ImageLoaderHelper() {
		init();
	}

	/**
	 * 单例模式， 实例化自己，避免重复创建导致性能损失
	 */
	public static ImageLoaderHelper getInstance() {
		if (instance == null) {
			instance = new ImageLoaderHelper();
		}
		return instance;
	}

	private void init() {
		// This is the library's shared instance. It must be configured before the first
		// displayImage call.
		imageLoader = ImageLoader.getInstance();

		initWithOptions();
	}

	private void initWithOptions() {
		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888. The same con_head drawable is
		// shown for an empty URI and for a failed load.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.con_head)
				.showImageOnFail(R.drawable.con_head).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).build();

	}

	/**
	 * 自定义配置选项和 默认配置不一样。
	 * 
	 * @param uri
	 *            图片地址
	 * @param imageAware
	 *            要显示的控件
	 * @param options
	 *            自定义配置选项
	 */
	public void displayImage(String uri, ImageView imageAware,
			DisplayImageOptions options) {
		displayImage(uri, imageAware, options, listener);
	}

	/**
	 * 自定义配置选项和 默认配置不一样。
	 * 
	 * @param uri
	 *            图片地址
	 * @param imageAware
	 *            要显示的控件
	 * @param options
	 *            自定义配置选项
	 * 
	 * @param listener
	 *            监听器。
	 */
	public void displayImage(String uri, ImageView imageAware,
			DisplayImageOptions options, SimpleImageLoadingListener listener) {
		imageLoader.displayImage(uri, imageAware, options, listener);
	}

	/**
	 * 默认配置选项。
	 * 
	 * @param uri
	 *            图片地址
	 * @param imageAware
	 *            要显示的控件
	 */
	public void displayImage(String uri, ImageView imageAware) {
		displayImage(uri, imageAware, imageOptions, listener);
	}
}
