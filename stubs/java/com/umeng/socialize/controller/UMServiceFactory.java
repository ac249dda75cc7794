// Stand-in for the Umeng social SDK's com.umeng.socialize.controller.UMServiceFactory (a sign-in and
// share service that can't be rebuilt here): hands out a local UMSocialService. Signing in answers
// for a local account of the chosen platform on this device, so that the app's own sns-login code
// runs; the share board starts the system share chooser with the title, text and link.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;
import com.umeng.socialize.media.UMImage;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMServiceFactory {
	private static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();

	/** 同一个descriptor得到同一个服务 */
	public static UMSocialService getUMSocialService(String descriptor) {
		UMSocialService service = services.get(descriptor);
		if (service == null) {
			service = new LocalSocialService();
			services.put(descriptor, service);
		}
		return service;
	}

	private static class LocalSocialService implements UMSocialService {
		private static final String SCREEN_NAME = "本机用户";

		private String shareContent;
		private UMImage shareMedia;

		@Override
		public void doOauthVerify(Context context, final SHARE_MEDIA platform,
				final UMAuthListener listener) {
			final Bundle value = new Bundle();
			String uid = uid(context, platform);
			value.putString("uid", uid);
			if (platform == SHARE_MEDIA.SINA) {
				value.putString("access_token", accessToken(uid));
			}
			// Only onStart and onComplete are called here, with no step for the user, while the
			// Umeng SDK's listener can also get onError or onCancel when authorization fails or
			// the user backs out.
			listener.onStart(platform);
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onComplete(value, platform);
				}
			});
		}

		@Override
		public void getPlatformInfo(Context context, SHARE_MEDIA platform,
				final UMDataListener listener) {
			String uid = uid(context, platform);
			final Map<String, Object> info = new HashMap<String, Object>();
			// Apart from uid and access_token, every value is fixed, while the Umeng SDK gives the
			// platform's profile of the signed-in account; onComplete always gets status 200 here.
			info.put("screen_name", SCREEN_NAME);
			info.put("gender", "");
			info.put("profile_image_url", "");
			if (platform == SHARE_MEDIA.SINA) {
				info.put("uid", uid);
				info.put("access_token", accessToken(uid));
				info.put("favourites_count", "0");
				info.put("location", "");
				info.put("description", "");
				info.put("verified", "false");
				info.put("statuses_count", "0");
				info.put("followers_count", "0");
			} else {
				info.put("is_yellow_year_vip", "0");
				info.put("vip", "0");
				info.put("level", "0");
				info.put("province", "");
				info.put("yellow_vip_level", "0");
				info.put("is_yellow_vip", "0");
				info.put("msg", "");
				info.put("city", "");
			}
			listener.onStart();
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onComplete(200, info);
				}
			});
		}

		@Override
		public void setShareContent(String content) {
			this.shareContent = content;
		}

		@Override
		public void setShareMedia(UMImage media) {
			this.shareMedia = media;
		}

		@Override
		public void openShare(Activity activity, boolean isDirectShare) {
			String title = shareMedia.getTitle();
			String text = shareContent + " " + shareMedia.getTargetUrl();
			Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
					.putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, text);
			activity.startActivity(Intent.createChooser(send, title));
		}

		/** 本机账号的uid：由本机ANDROID_ID和平台得出，同一台设备总是一样 */
		private static String uid(Context context, SHARE_MEDIA platform) {
			String androidId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			return hash(platform + ":" + androidId);
		}

		private static String accessToken(String uid) {
			return hash("token:" + uid);
		}

		private static String hash(String text) {
			return UUID.nameUUIDFromBytes(text.getBytes(Charset.forName("UTF-8"))).toString()
					.replace("-", "");
		}
	}
}
