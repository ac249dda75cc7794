/*
 * Sets up the shared image loader once, when the application process starts, so every screen uses
 * one configuration. Files are cached under "quabenix/cache" in the app's own cache directory,
 * with names made from MD5 hashes. Five lowered-priority threads serve a 2 MB memory cache. LIFO
 * order handles the newest requests first, so images just scrolled into view load before older
 * ones.
 */
package com.quabenix;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class UIApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		initImageLoader();
	}

	private void initImageLoader() {

		File cacheDir = StorageUtils.getOwnCacheDirectory(this, "quabenix/cache");
		// 初始化imageloader
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPoolSize(5)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCacheSize(2 * 1024 * 1024)
				.discCacheSize(50 * 1024).discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCache(new UnlimitedDiscCache(cacheDir))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000)) // connectTimeout
				.writeDebugLogs()              // (5 s), readTimeout (30 s)超时时间
				.build();
		// Must run before any ImageLoader display call, which is why it sits in the application's
		// onCreate.
		ImageLoader.getInstance().init(config);
	}

}
