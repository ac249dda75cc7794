// Stand-in for xUtils 2's com.lidroid.xutils.http.ResponseInfo (the library is served by no
// registry): the answer HttpUtils hands to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	/** 返回内容（这里总是UTF-8解码的响应体） */
	public T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
