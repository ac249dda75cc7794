// Stand-in for the Umeng social SDK's com.umeng.socialize.sso.UMQQSsoHandler (a sign-in and share
// service that can't be rebuilt here): QQ single sign-on needs the QQ app and Tencent's servers,
// so the handler only keeps its settings, and addToSocialSDK registers nothing: UMSocialService
// answers for a local QQ account anyway.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler {
	private final String appId;
	private final String appKey;
	private String targetUrl;

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	/** nothing to register, see above */
	public void addToSocialSDK() {
	}
}
