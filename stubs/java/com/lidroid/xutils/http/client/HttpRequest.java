// Stand-in for xUtils 2's com.lidroid.xutils.http.client.HttpRequest (the library is served by no
// registry): only its HttpMethod enum is used, to tell HttpUtils.send the request method.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
