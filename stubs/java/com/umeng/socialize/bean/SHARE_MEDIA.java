// Stand-in for the Umeng social SDK's com.umeng.socialize.bean.SHARE_MEDIA (a sign-in and share
// service that can't be rebuilt here): the platforms the app signs in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, QQ
}
