// Stand-in for the Qiniu Android SDK's com.qiniu.android.http.ResponseInfo (the cloud can't be
// had here): the outcome of UploadManager.put.
package com.qiniu.android.http;

public class ResponseInfo {
	/** 200 when stored, otherwise an error code */
	public final int statusCode;

	public ResponseInfo(int statusCode) {
		this.statusCode = statusCode;
	}
}
