// Stand-in for the Umeng social SDK's com.umeng.socialize.media.UMImage (a sign-in and share
// service that can't be rebuilt here): the image of a share, with the share's title and link.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	/** drawable id, or 0 when the image is a URL */
	private final int imageRes;
	private final String imageUrl;
	private String title;
	private String targetUrl;

	public UMImage(Context context, int imageRes) {
		this.imageRes = imageRes;
		this.imageUrl = null;
	}

	public UMImage(Context context, String imageUrl) {
		this.imageRes = 0;
		this.imageUrl = imageUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getTargetUrl() {
		return targetUrl;
	}
}
