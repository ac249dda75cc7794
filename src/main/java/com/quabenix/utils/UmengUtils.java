/*
 * Opens the Umeng share panel with text, link, title and an image from a local resource or a
 * network URL. Both public overloads build a UMImage and pass it to the private one, which
 * attaches title and link to the image, sets content and media on the service for one fixed
 * descriptor, and then opens the panel.
 */
package com.quabenix.utils;

import android.app.Activity;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

/**
 * 友盟分享：把标题、内容、链接和图片交给分享面板
 */
public class UmengUtils {
	private static final String DESCRIPTOR = "com.umeng.share";

	/**
	 * @param imageRes 分享图片（本地资源）
	 */
	public static void share(Activity activity, String content, String targetUrl, String title,
			int imageRes) {
		share(activity, content, targetUrl, title, new UMImage(activity, imageRes));
	}

	/**
	 * @param imageUrl 分享图片（网络地址）
	 */
	public static void share(Activity activity, String content, String targetUrl, String title,
			String imageUrl) {
		share(activity, content, targetUrl, title, new UMImage(activity, imageUrl));
	}

	private static void share(Activity activity, String content, String targetUrl, String title,
			UMImage image) {
		image.setTitle(title);
		image.setTargetUrl(targetUrl);
		UMSocialService controller = UMServiceFactory.getUMSocialService(DESCRIPTOR);
		controller.setShareContent(content);
		controller.setShareMedia(image);
		controller.openShare(activity, false);
	}
}
