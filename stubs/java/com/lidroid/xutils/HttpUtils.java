// Stand-in for xUtils 2's com.lidroid.xutils.HttpUtils (the library is served by no registry): a
// working replacement that makes the real HTTP request on a background thread with httpcore's
// blocking client pieces (as xUtils sat on Apache HttpClient; a GET may carry a body, which
// java.net.HttpURLConnection would turn into a POST) and calls the RequestCallBack on the main
// thread. Only http:// URLs.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.impl.DefaultBHttpClientConnection;
import org.apache.http.message.BasicHttpEntityEnclosingRequest;
import org.apache.http.message.BasicHttpRequest;
import org.apache.http.protocol.HttpCoreContext;
import org.apache.http.protocol.HttpProcessor;
import org.apache.http.protocol.HttpProcessorBuilder;
import org.apache.http.protocol.HttpRequestExecutor;
import org.apache.http.protocol.RequestContent;
import org.apache.http.protocol.RequestTargetHost;
import org.apache.http.util.EntityUtils;

public class HttpUtils {
	/** 连接和读取超时（毫秒） */
	private static final int TIMEOUT = 15 * 1000;
	private static final String HEX = "0123456789ABCDEF";

	/**
	 * xUtils keeps GET answers in a memory cache for this long. No cache is kept here: every
	 * request of the app builds its own HttpUtils, so the value is accepted and ignored.
	 */
	public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
		return this;
	}

	public <T> void send(HttpMethod method, String url, RequestCallBack<T> callBack) {
		send(method, url, null, callBack);
	}

	public <T> void send(final HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		final Handler handler = new Handler(Looper.getMainLooper());
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String body = null;
				HttpException error = null;
				String msg = null;
				try {
					String[] answer = execute(method, url, params);
					int status = Integer.parseInt(answer[0]);
					if (status >= 300) {
						error = new HttpException("HTTP " + status + " " + answer[1]);
						msg = answer[1];
					} else {
						body = answer[2];
					}
				} catch (Exception e) {
					// no answer: refused, timed out, broken URL ...
					error = new HttpException(e);
					msg = e.getMessage() != null ? e.getMessage() : e.toString();
				}
				final String result = body;
				final HttpException failure = error;
				final String failureMsg = msg;
				handler.post(new Runnable() {
					@SuppressWarnings("unchecked")
					@Override
					public void run() {
						if (failure != null) {
							callBack.onFailure(failure, failureMsg);
						} else {
							// T is String for every caller
							callBack.onSuccess(new ResponseInfo<T>((T) result));
						}
					}
				});
			}
		}, "HttpUtils " + method);
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Sends the request and reads the whole answer.
	 * 
	 * @return status code, reason phrase, body decoded as UTF-8
	 */
	static String[] execute(HttpMethod method, String url, RequestParams params)
			throws IOException, org.apache.http.HttpException {
		String fullUrl = encodeUrl(url);
		String query = params == null ? null : params.getQueryString();
		if (query != null) {
			fullUrl += (fullUrl.indexOf('?') >= 0 ? "&" : "?") + query;
		}
		if (!fullUrl.startsWith("http://")) {
			throw new IOException("unsupported URL: " + fullUrl);
		}
		int end = authorityEnd(fullUrl, "http://".length());
		String authority = fullUrl.substring("http://".length(), end);
		String target = fullUrl.substring(end);
		if (!target.startsWith("/")) {
			target = "/" + target;
		}
		int colon = authority.lastIndexOf(':');
		String hostName = colon < 0 ? authority : authority.substring(0, colon);
		int port = colon < 0 ? 80 : Integer.parseInt(authority.substring(colon + 1));
		HttpHost host = new HttpHost(hostName, port, "http");

		HttpEntity entity = params == null ? null : params.getEntity();
		BasicHttpRequest request;
		if (method == HttpMethod.POST || entity != null) {
			// a GET with body parameters keeps its body
			BasicHttpEntityEnclosingRequest withBody = new BasicHttpEntityEnclosingRequest(
					method.name(), target);
			withBody.setEntity(entity);
			request = withBody;
		} else {
			request = new BasicHttpRequest(method.name(), target);
		}
		request.setHeader("Connection", "close");

		HttpProcessor processor = HttpProcessorBuilder.create().add(new RequestContent())
				.add(new RequestTargetHost()).build();
		HttpRequestExecutor executor = new HttpRequestExecutor();
		HttpCoreContext context = HttpCoreContext.create();
		context.setTargetHost(host);

		Socket socket = new Socket();
		DefaultBHttpClientConnection connection = new DefaultBHttpClientConnection(8 * 1024);
		try {
			socket.connect(new InetSocketAddress(hostName, port), TIMEOUT);
			socket.setSoTimeout(TIMEOUT);
			connection.bind(socket);
			executor.preProcess(request, processor, context);
			HttpResponse response = executor.execute(request, connection, context);
			executor.postProcess(response, processor, context);
			byte[] bytes = response.getEntity() == null ? new byte[0] : EntityUtils
					.toByteArray(response.getEntity());
			return new String[] { String.valueOf(response.getStatusLine().getStatusCode()),
					response.getStatusLine().getReasonPhrase(), new String(bytes, "UTF-8") };
		} finally {
			connection.close();
			socket.close();
		}
	}

	/** index of the first '/', '?' or '#' after the host, or the length */
	private static int authorityEnd(String url, int from) {
		for (int i = from; i < url.length(); i++) {
			char c = url.charAt(i);
			if (c == '/' || c == '?' || c == '#') {
				return i;
			}
		}
		return url.length();
	}

	/**
	 * A URL built by hand may hold spaces, non-ASCII text and other characters a request line
	 * can't carry: after the host they are percent-encoded as UTF-8. An existing %XX is kept.
	 */
	static String encodeUrl(String url) {
		int scheme = url.indexOf("://");
		int start = scheme < 0 ? 0 : authorityEnd(url, scheme + 3);
		StringBuilder sb = new StringBuilder(url.substring(0, start));
		for (int i = start; i < url.length(); i++) {
			char c = url.charAt(i);
			if (c == '%' && i + 2 < url.length() && isHex(url.charAt(i + 1))
					&& isHex(url.charAt(i + 2))) {
				sb.append(c);
			} else if (c > 0x20 && c < 0x7f && "\"%<>[\\]^`{|}".indexOf(c) < 0) {
				sb.append(c);
			} else {
				int cp = url.codePointAt(i);
				if (Character.charCount(cp) == 2) {
					i++;
				}
				byte[] bytes;
				try {
					bytes = new String(Character.toChars(cp)).getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					throw new IllegalStateException(e);
				}
				for (byte b : bytes) {
					sb.append('%').append(HEX.charAt((b >> 4) & 0xf)).append(HEX.charAt(b & 0xf));
				}
			}
		}
		return sb.toString();
	}

	private static boolean isHex(char c) {
		return Character.digit(c, 16) >= 0;
	}
}
