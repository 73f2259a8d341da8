package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import cn.com.evteria.basetool.io.HttpRequestHelper;
import cn.com.evteria.basetool.io.QHttpRequest;
import cn.com.evteria.basetool.io.QHttpResponse;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.Pair;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Sends a request to the server address joined with the request's path and turns the JSON answer
 * into the given response class.
 */
final class RequestExecutor {
	/** Header that carries the signature of the query string (GET) or the body (POST). */
	static final String SIGNATURE_HEADER = "X-Signature";

	private Context context;
	private CryptoProvider provider;

	public RequestExecutor(Context context, Object listener, CryptoProvider provider) {
		this.context = context;
		this.provider = provider;
	}

	/**
	 * Returns null when nothing answers, the status is not 200 or the body is not JSON.
	 */
	public BaseResponse execute(BaseRequest request, Class responseClass) {
		try {
			String url = MiCommplatform.getInstance().getServerUrl() + request.getPath();
			// A POST whose body cannot be built is sent the way a GET is, with a query string.
			String body = request.method == MessageMethod.POST ? request.getPostBody() : null;
			byte[] content;
			if (body != null) {
				content = body.getBytes("UTF-8");
			} else {
				String query = request.toQueryString();
				url = url + "?" + query;
				// For GET, the signed bytes are the query string without the '?'.
				content = query.getBytes("UTF-8");
			}

			ArrayList headers = new ArrayList(1);
			if (request.getSigned()) {
				// The empty provider signs nothing, so no header is sent for it.
				String signature = provider.sign(content, provider.getKey());
				if (signature != null && signature.length() > 0) {
					headers.add(new Pair<String, String>(SIGNATURE_HEADER, signature));
				}
			}

			// GET sends no body. Only a POST body goes through passThrough, and the signature
			// covers the bytes from before that step.
			QHttpRequest httpRequest = new QHttpRequest(url, body != null ? provider.passThrough(content) : null,
					"application/json; charset=UTF-8", headers);
			QHttpResponse httpResponse = HttpRequestHelper.execute(context, httpRequest);
			if (httpResponse == null || httpResponse.getContent() == null) {
				return null;
			}

			// A body that is not JSON throws here, and the caller gets null.
			JSONObject json = new JSONObject(new String(httpResponse.getContent(), "UTF-8"));
			// The response class needs a public constructor that takes a JSONObject; reflection
			// fails without one.
			BaseResponse response = (BaseResponse) responseClass.getConstructor(JSONObject.class).newInstance(json);
			response.handleResponse();
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
