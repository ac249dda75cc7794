/*
 * Wraps each server call the app makes in its own method, which builds a request, picks GET or
 * POST and a target address, and hands the response to the caller's callback instead of returning
 * it. Each method creates a fresh HttpUtils and applies the same 10000 cache-expiry setting before
 * sending, so requests share no connection state through this class. Fixed endpoints come from
 * Constant, while several methods take a complete URL from the caller. Parameters go out under
 * positional names such as p0 to p4, in the query string for GET or as body fields or a JSON
 * entity for POST. Apart from the lazily created singleton and the static rate-type numbers, the
 * class keeps no state.
 */
package com.quabenix.comm;

import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.quabenix.utils.Logs;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.entity.StringEntity;

public class HttpImpl implements HttpDao {

	/**
	 * Created on the first getInstance call and reused after that; the private constructor leaves
	 * getInstance as the only way to obtain it.
	 */
	private static HttpImpl instance;

	/**
	 * Rate-type numbers 1, 2 and 3, held as ints like the rateType argument of getLove, which
	 * sends that argument as decimal text in p3.
	 */
	public static int RATE_TYPE_LOVE = 1;
	public static int RATE_TYPE_SHARED = 2;
	public static int RATE_TYPE_STAR = 3;

	private HttpImpl() {
	}

	public static HttpImpl getInstance() {
		if (instance == null) {
			instance = new HttpImpl();
		}
		return instance;
	}

	@Override
	public void GetFirstPageInfo(RequestCallBack<String> callBack,
			String uid, String skinType) {
		RequestParams requestParams = new RequestParams();
		// TextUtils.isEmpty treats null and "" alike, so a uid of null or "" sends p0 "0" and a
		// skinType of null or "" sends p1 "*"; getWows, by contrast, replaces only null.
		if(!TextUtils.isEmpty(uid))
			requestParams.addQueryStringParameter("p0", uid);
		else
			requestParams.addQueryStringParameter("p0", "0");
		if(!TextUtils.isEmpty(skinType))
			requestParams.addQueryStringParameter("p1", skinType);
		else
			requestParams.addQueryStringParameter("p1", "*");
		HttpUtils httpUtils = new HttpUtils();
		// The expiry is set on this request's own HttpUtils, so changing the value here affects
		// only this call.
		httpUtils.configCurrentHttpCacheExpiry(10000);
		httpUtils.send(HttpMethod.GET, Constant.Index, requestParams,callBack);
	}
	@Override
	public void getTryList(RequestCallBack<String> callback,
			Map<String, String> entity) {
		RequestParams params = new RequestParams();
		// Each map entry becomes a query parameter in the map's iteration order; an empty map
		// sends the bare URL, and a null map throws NullPointerException at entrySet before
		// anything is sent.
		for (Entry<String, String> entry : entity.entrySet()) {
			params.addQueryStringParameter(entry.getKey(), entry.getValue());
		}
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpMethod.GET, Constant.getTryUrl,params,callback);
	}

	@Override
	public void Login(RequestCallBack<String> callback,
			Map<String, String> entity) {
		RequestParams params = new RequestParams();
		HttpUtils httputil = new HttpUtils();
		for (Entry<String, String> entry : entity.entrySet()) {
			// Entries go into the POST body rather than the URL, so these fields stay out of the
			// query string; a null map throws NullPointerException before the request is built.
			params.addBodyParameter(entry.getKey(), entry.getValue());
		}
		httputil.configCurrentHttpCacheExpiry(10000);
		httputil.send(HttpMethod.POST, Constant.LoginUrl, params, callback);
	}

	@Override
	public void Register(RequestCallBack<String> callback,
			Map<String, String> entity) {
		RequestParams params = new RequestParams();
		HttpUtils httputil = new HttpUtils();
		for (Entry<String, String> entry : entity.entrySet()) {
			// Builds the body the same way as Login; only the target endpoint differs.
			params.addBodyParameter(entry.getKey(), entry.getValue());
		}
		httputil.configCurrentHttpCacheExpiry(10000);
		httputil.send(HttpMethod.POST, Constant.RegisterUrl, params, callback);
	}

	@Override
	public void getCode(RequestCallBack<String> callback,
			String url) {
		RequestParams params = new RequestParams();
		HttpUtils httputil = new HttpUtils();
		httputil.configCurrentHttpCacheExpiry(10000);
		// The caller builds the complete request URL; no parameters are added to it.
		httputil.send(HttpMethod.GET, url, params, callback);
	}

	@Override
	public void getArticles(RequestCallBack<String> callback,
			String columnName) {
		RequestParams params = new RequestParams();
		// columnName is sent unchanged as p0, with no fallback value.
		params.addQueryStringParameter("p0", columnName);
		HttpUtils httputil = new HttpUtils();
		httputil.configCurrentHttpCacheExpiry(10000);
		httputil.send(HttpMethod.GET, Constant.ArticleURL, params, callback);
	}

	@Override
	public void initApp(RequestCallBack<String> callback) {
		RequestParams params = new RequestParams();
		// All three body values are fixed here and depend on no argument, so every call sends the
		// same form.
		params.addBodyParameter("p0", "1.0.1");
		params.addBodyParameter("p1", "aa");
		params.addBodyParameter("p2", "aa");
		HttpUtils httputil = new HttpUtils();
		httputil.configCurrentHttpCacheExpiry(10000);
		httputil.send(HttpMethod.POST, Constant.InitAPP, params, callback);
	}

	@Override
	public void getWows(RequestCallBack<String> callback,
			String uId, String skinType, String page, String c2Id) {
		RequestParams params = new RequestParams();
		// Only null is replaced, with p0 "1", p1 "OSPT", p2 "0" and p3 "0"; an empty string passes
		// through, so getWows(cb, "", null, "3", null) sends p0 "", p1 "OSPT", p2 "3", p3 "0".
		if (uId == null) {
			params.addQueryStringParameter("p0", "1");
		} else {
			params.addQueryStringParameter("p0", uId);
		}
		if (skinType == null) {
			params.addQueryStringParameter("p1", "OSPT");
		} else {
			params.addQueryStringParameter("p1", skinType);
		}
		if (page == null) {
			params.addQueryStringParameter("p2", "0");
		} else {
			params.addQueryStringParameter("p2", page);
		}
		if (c2Id == null) {
			params.addQueryStringParameter("p3", "0");
		} else {
			params.addQueryStringParameter("p3", c2Id);
		}
		HttpUtils httputil = new HttpUtils();
		httputil.configCurrentHttpCacheExpiry(10000);
		httputil.send(HttpMethod.GET, Constant.Woms, params, callback);
	}

	@Override
	public void getWowsDetail(RequestCallBack<String> callback,
			String womsId) {
		// Nothing is put between the base and womsId, so the caller supplies any separator, e.g.
		// Woms + "123".
		String url = Constant.Woms + womsId;
		HttpUtils httputil = new HttpUtils();
		httputil.configCurrentHttpCacheExpiry(10000);
		// This send overload takes no RequestParams, so the whole request is carried by the URL
		// built above.
		httputil.send(HttpMethod.GET, url, callback);
	}

	@Override
	public void logOut(RequestCallBack<String> callback,
			Map<String, String> entity) {
		RequestParams params = new RequestParams();
		HttpUtils httputil = new HttpUtils();
		// Same body-building as Login, posted to LogOutUrl.
		for (Entry<String, String> entry : entity.entrySet()) {
			params.addBodyParameter(entry.getKey(), entry.getValue());
		}
		httputil.configCurrentHttpCacheExpiry(10000);
		httputil.send(HttpMethod.POST, Constant.LogOutUrl, params, callback);
	}

	/**
	 * searchPort, getProductDetail and getBag each send a GET with empty parameters to a URL built
	 * by the caller, so the three calls differ only in name.
	 */
	@Override
	public void searchPort(RequestCallBack<String> callback,
			String url) {
		RequestParams params = new RequestParams();
		HttpUtils httputil = new HttpUtils();
		httputil.configCurrentHttpCacheExpiry(10000);
		httputil.send(HttpMethod.GET, url, params, callback);
	}

	@Override
	public void getProductDetail(RequestCallBack<String> callback,
			String url) {
		RequestParams params = new RequestParams();
		HttpUtils httputil = new HttpUtils();
		httputil.configCurrentHttpCacheExpiry(10000);
		httputil.send(HttpMethod.GET, url, params, callback);
	}

	@Override
	public void addBag(RequestCallBack<String> callback,
			Map<String, String> entry) {
		RequestParams params = new RequestParams();
		HttpUtils httputil = new HttpUtils();
		// Here the parameter named entry is the whole map and perEntry is each pair; every pair
		// becomes a POST body field sent to toilyUrl.
		for (Entry<String, String> perEntry : entry.entrySet()) {
			params.addBodyParameter(perEntry.getKey(), perEntry.getValue());
		}
		httputil.configCurrentHttpCacheExpiry(10000);
		httputil.send(HttpMethod.POST, Constant.toilyUrl, params, callback);
	}

	@Override
	public void getBag(RequestCallBack<String> callback, String url) {
		RequestParams params = new RequestParams();
		HttpUtils httputil = new HttpUtils();
		httputil.configCurrentHttpCacheExpiry(10000);
		httputil.send(HttpMethod.GET, url, params, callback);
	}

	/**
	 * uploadProduct, getToken and getSystemMsgs POST with no body fields, so anything the server
	 * needs must already be in url.
	 */
	@Override
	public void uploadProduct(RequestCallBack<String> callback,
			String url) {
		RequestParams params = new RequestParams();
		HttpUtils httputil = new HttpUtils();
		httputil.configCurrentHttpCacheExpiry(10000);
		httputil.send(HttpMethod.POST, url, params, callback);
	}

	@Override
	public void getToken(RequestCallBack<String> callback, String url) {
		RequestParams params = new RequestParams();
		HttpUtils httputil = new HttpUtils();
		httputil.configCurrentHttpCacheExpiry(10000);
		httputil.send(HttpMethod.POST, url, params, callback);
	}

	@Override
	public void postComment(RequestCallBack<String> callback,
			String json) {
		RequestParams params = new RequestParams();
		HttpUtils httputil = new HttpUtils();
		try {
			// The JSON text is encoded as UTF-8 and labelled application/json, so the server
			// receives it as one raw body rather than as form fields.
			StringEntity stringEntity = new StringEntity(json, "utf8");
			stringEntity.setContentType("application/json");
			params.setBodyEntity(stringEntity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		httputil.configCurrentHttpCacheExpiry(10000);
		httputil.send(HttpMethod.POST, Constant.commentHeadUrl, params, callback);
	}

	@Override
	public void getQuickComment(RequestCallBack<String> callback,
			String userId, String content, int targetType,
			String targetId) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("p0", userId);
		params.addQueryStringParameter("p1", content);
		// targetType becomes decimal text, so 3 is sent as "3"; the other three values are sent as
		// given, with no defaults.
		params.addQueryStringParameter("p2", targetType + "");
		params.addQueryStringParameter("p3", targetId);
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpMethod.GET, Constant.quickCommentUrl,params,callback);
	}

	@Override
	public void getSubscribe(RequestCallBack<String> callback,
			String userId, String trialId) {
		RequestParams params = new RequestParams();
		// userId and trialId go out unchanged as p0 and p1.
		params.addQueryStringParameter("p0", userId);
		params.addQueryStringParameter("p1", trialId);
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpMethod.GET, Constant.subScribeUrl, params, callback);
	}

	@Override
	public void updateProfile(RequestCallBack<String> callback,
			String json) {
		RequestParams params = new RequestParams();
		HttpUtils httputil = new HttpUtils();
		try {
			// Uses the same encoding and fall-through as postComment; only the target endpoint
			// differs.
			StringEntity stringEntity = new StringEntity(json, "utf8");
			stringEntity.setContentType("application/json");
			params.setBodyEntity(stringEntity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		httputil.configCurrentHttpCacheExpiry(10000);
		httputil.send(HttpMethod.POST, Constant.uploaddMessageUrl, params,callback);
	}

	/**
	 * Builds the same four query parameters as getQuickComment and sends them to the same
	 * quickCommentUrl, so both methods issue identical requests for identical arguments.
	 */
	@Override
	public void getTipsComment(RequestCallBack<String> callback,
			String userId, String content, int targetType,
			String targetId) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("p0", userId);
		params.addQueryStringParameter("p1", content);
		params.addQueryStringParameter("p2", targetType + "");
		params.addQueryStringParameter("p3", targetId);
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpMethod.GET, Constant.quickCommentUrl,params,callback);
	}

	@Override
	public void getSystemMsgs(RequestCallBack<String> callback,
			String url) {
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpMethod.POST, url, params, callback);
	}

	@Override
	public void getLove(RequestCallBack<String> callback, String uid,
			int targetType, String targetId, int rateType, String opType) {
		RequestParams params = new RequestParams();
		// A null uid sends p0 "1", a null targetId sends p2 "1", and a null opType sends an empty
		// p4, so all five keys are present on every call.
		if (uid == null) {
			params.addQueryStringParameter("p0", "1");
		} else {
			params.addQueryStringParameter("p0", uid);
		}
		// targetType 0 and targetType 1 both send p1 "1". For p3 below, rateType 0 sends "0", so its
		// default and its else branch give the same text.
		if (targetType == 0) {
			params.addQueryStringParameter("p1", "1");
		} else {
			params.addQueryStringParameter("p1", targetType + "");
		}
		if (targetId == null) {
			params.addQueryStringParameter("p2", "1");
		} else {
			params.addQueryStringParameter("p2", targetId);
		}
		if (rateType == 0) {
			params.addQueryStringParameter("p3", "0");
		} else {
			params.addQueryStringParameter("p3", rateType + "");
		}
		if (opType == null) {
			params.addQueryStringParameter("p4", "");
		} else {
			params.addQueryStringParameter("p4", opType);
		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10000);
		httpUtils.send(HttpMethod.GET, Constant.loveUrl, params, callback);
	}

	@Override
	public void getArticlesDetail(RequestCallBack<String> callback,
			String url) {
		// No RequestParams are built, so the caller's url is requested as is.
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10000);
		httpUtils.send(HttpMethod.GET, url, callback);
	}

	@Override
	public void getSnsLogin(RequestCallBack<String> callback,
			Map<String, String> entity) {
		RequestParams params = new RequestParams();
		HttpUtils httputil = new HttpUtils();
		// Same body-building as Login, posted to snsLoginUrl.
		for (Entry<String, String> entry : entity.entrySet()) {
			params.addBodyParameter(entry.getKey(), entry.getValue());
		}
		httputil.configCurrentHttpCacheExpiry(10000);
		httputil.send(HttpMethod.POST, Constant.snsLoginUrl, params, callback);

	}

	@Override
	public void getComments(RequestCallBack<String> callback, int type,
			String targetId) {
		// Nothing is inserted between commentsUrl and type, so any separator there comes from the
		// base; type 2 with targetId "45" gives commentsUrl + "2/45".
		String url = Constant.commentsUrl + type + "/" + targetId;
		// The full URL and both inputs are written to the verbose log before the request goes out.
		Logs.v(url + ",type=" + type + ",targetId=" + targetId);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10000);
		httpUtils.send(HttpMethod.GET, url, callback);
	}

	@Override
	public void getNewSearch(RequestCallBack<String> callback,
			String uId, String skinType, String queryStrs,
			int start, int rows) {
		RequestParams params = new RequestParams();
		// A null uId sends p0 "1506", a different default from the "1" that getWows uses; a null
		// skinType sends "OSPT" and a null queryStrs sends q "1".
		if (uId == null) {
			params.addQueryStringParameter("p0", "1506");
		} else {
			params.addQueryStringParameter("p0", uId);
		}
		if (skinType == null) {
			params.addQueryStringParameter("p1", "OSPT");
		} else {
			params.addQueryStringParameter("p1", skinType);
		}
		if (queryStrs == null) {
			params.addQueryStringParameter("q", "1");
		} else {
			params.addQueryStringParameter("q", queryStrs);
		}
		// start 0 yields "0" through either branch, and rows 0 is the only case that changes the
		// sent value, to "8"; getNewSearch(cb, null, null, "x", 16, 0) sends start "16" and rows
		// "8", and negative numbers are sent as written.
		if (start == 0) {
			params.addQueryStringParameter("start", "0");
		} else {
			params.addQueryStringParameter("start", start + "");
		}
		if (rows == 0) {
			params.addQueryStringParameter("rows", "8");
		} else {
			params.addQueryStringParameter("rows", rows + "");
		}

		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpMethod.GET, Constant.ProductDetailUrl, params, callback);

	}

}
