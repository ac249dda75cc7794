// Stand-in for the Umeng social SDK's com.umeng.socialize.controller.UMSocialService (a sign-in and
// share service that can't be rebuilt here): sign-in answers for a local account of the chosen
// platform, and the share board is the system share chooser. See UMServiceFactory.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;
import com.umeng.socialize.media.UMImage;

public interface UMSocialService {

	/** 授权：onStart，然后在主线程onComplete（Bundle含uid，新浪另有access_token） */
	void doOauthVerify(Context context, SHARE_MEDIA platform, UMAuthListener listener);

	/** 用户信息：onStart，然后在主线程onComplete(200, info) */
	void getPlatformInfo(Context context, SHARE_MEDIA platform, UMDataListener listener);

	/** 分享的文字 */
	void setShareContent(String content);

	/** 分享的图片（带标题和链接） */
	void setShareMedia(UMImage media);

	/** 打开分享面板 */
	void openShare(Activity activity, boolean isDirectShare);
}
