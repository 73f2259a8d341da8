/*
 * Base for the protocol requests: subclass constructors add parameters, subclasses supply getUrl
 * and getPath, and callers read the body through getPostBody or toQueryString. The signer, method
 * and signed flag are stored here but not read in this class.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Keeps request parameters in insertion order and serialises them to a flat JSON object (the POST
 * body) or a query string (GET).
 */
abstract class BaseRequest {
	protected Context context;
	protected CryptoProvider signer;
	protected MessageMethod method;
	protected ArrayList<KeyValuePair> params;
	private boolean signed;

	/**
	 * Only buildJson sets this, so it stays null until getPostBody or buildJson has run.
	 */
	String requestJson;

	public BaseRequest(Context context, CryptoProvider signer, MessageMethod method, boolean signed) {
		this.context = context;
		this.signer = signer;
		this.signed = signed;

		this.params = new ArrayList<KeyValuePair>(5);

		if (method != null) {
			this.method = method;
		} else {
			this.method = MessageMethod.GET;
		}
	}

	/**
	 * Puts each pair into a JSONObject in list order. org.json removes a key whose value is null,
	 * so unset parameters vanish from the body. On failure the stack trace is printed and null is
	 * returned.
	 */
	protected String buildJson() {
		String jsonStr = null;
		try {
			JSONObject jsonObj = new JSONObject();
			for (Iterator<KeyValuePair> iterator = this.params.iterator(); iterator.hasNext();) {
				KeyValuePair kv = iterator.next();
				jsonObj.put(kv.getKey(), kv.getValue());
			}
			this.requestJson = jsonObj.toString();
			jsonStr = this.requestJson;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return jsonStr;
	}

	/**
	 * Replaces the value of an existing key in place, keeping its position, and otherwise appends
	 * a new pair; adding a=1, then b=2, then a=3 leaves [a=3, b=2].
	 */
	protected void addParam(String paramName, String paramValue) {
		Iterator<KeyValuePair> iterator = this.params.iterator();
		boolean doPut = false;
		while (iterator.hasNext()) {
			KeyValuePair kv = iterator.next();
			if (paramName.equals(kv.getKey())) {
				kv.setValue(paramValue);
				doPut = true;
				break;
			}
		}
		if (!doPut) {
			try {
				KeyValuePair kv = new KeyValuePair(paramName, paramValue);
				this.params.add(kv);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	void setSigned(boolean signed) {
		this.signed = signed;
	}

	protected abstract String getUrl();

	protected boolean getSigned() {
		return this.signed;
	}

	protected abstract String getPath();

	public String getRequestJson() {
		return this.requestJson;
	}

	/**
	 * URL-encoded key=value pairs joined by '&'; a null value leaves its pair out, as JSON does.
	 */
	protected String toQueryString() {
		StringBuffer buf = new StringBuffer();
		try {
			for (Iterator<KeyValuePair> iterator = this.params.iterator(); iterator.hasNext();) {
				KeyValuePair pair = iterator.next();
				if (pair.getValue() != null) {
					buf.append(URLEncoder.encode(pair.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(pair.getValue(), "UTF-8")).append('&');
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Drops the trailing '&'; for example, pairs a=1, b=null and c="x y" give "a=1&c=x+y".
		if (buf.length() > 0) {
			buf.deleteCharAt(buf.length() - 1);
		}
		return buf.toString();
	}

	protected String getPostBody() {
		return buildJson();
	}
}
