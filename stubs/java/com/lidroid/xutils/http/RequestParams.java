// Stand-in for xUtils 2's com.lidroid.xutils.http.RequestParams (the library is served by no
// registry): query-string parameters, form body parameters or a raw body entity for HttpUtils.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {
	private final List<NameValuePair> queryStringParams = new ArrayList<NameValuePair>();
	private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
	private HttpEntity bodyEntity;

	public void addQueryStringParameter(String name, String value) {
		queryStringParams.add(new BasicNameValuePair(name, value));
	}

	/**
	 * Body parameters here are strings only, while xUtils 2 also takes files and streams here and
	 * sends them as a multipart body.
	 */
	public void addBodyParameter(String name, String value) {
		bodyParams.add(new BasicNameValuePair(name, value));
	}

	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	/** 查询参数，表单编码（UTF-8，空格为+），值为null时只有键；没有参数时为null */
	public String getQueryString() {
		return queryStringParams.isEmpty() ? null : format(queryStringParams);
	}

	/** 请求体：setBodyEntity给的实体，否则body参数的表单实体；都没有时为null */
	public HttpEntity getEntity() {
		if (bodyEntity != null) {
			return bodyEntity;
		}
		if (bodyParams.isEmpty()) {
			return null;
		}
		ByteArrayEntity form;
		try {
			form = new ByteArrayEntity(format(bodyParams).getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		form.setContentType("application/x-www-form-urlencoded; charset=UTF-8");
		return form;
	}

	private static String format(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair pair : params) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(encode(pair.getName()));
			if (pair.getValue() != null) {
				sb.append('=').append(encode(pair.getValue()));
			}
		}
		return sb.toString();
	}

	private static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
