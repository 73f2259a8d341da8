/*
 * Static entry points for the game-center server calls. Most methods build a request, pass it to a
 * RequestExecutor with the same crypto provider, cast the result to the expected response type and
 * return one extracted value, or null when the executor returns null. The two provider instances
 * are static and shared by every call. submitCardInfo and downloadText skip that path and send a
 * plain HTTP request through a client from HttpClientFactory.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import cn.com.evteria.basetool.io.HttpClientFactory;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public final class ProtocolClient {
	
	/**
	 * Every GET call in this class uses this provider; both POST calls use emptyProvider, whose
	 * signer produces no signature.
	 */
	private static HmacCryptoProvider hmacProvider = new HmacCryptoProvider();
	private static EmptyCryptoProvider emptyProvider = new EmptyCryptoProvider();

	public static QueryChargeOrderResult queryChargeOrder(Context context, String orderId) {
		QueryChargeOrderResult result = null;

		ChargeOrderRequest request = new ChargeOrderRequest(context, emptyProvider, MessageMethod.POST, orderId);
		RequestExecutor executor = new RequestExecutor(context, null, emptyProvider);
		ChargeOrderResponse response = (ChargeOrderResponse) executor.execute(request, ChargeOrderResponse.class);
		if (response == null) {
			return null;
		}
		
		result = response.getResult();
		
		return result;
	}

	public static OrderInfo queryProductInfo(Context context, String appId, String channel, int id) {
		OrderInfo result = null;

		QueryRequest request = new QueryRequest(context, hmacProvider, MessageMethod.GET, appId, channel, id);
		RequestExecutor executor = new RequestExecutor(context, null, hmacProvider);
		OrderQueryResponse response = (OrderQueryResponse) executor.execute(request, OrderQueryResponse.class);
		if (response == null) {
			return null;
		}
		result = response.getPayInfo();

		return result;
	}
	
	public static PayUrl requestPayUrl(Context context, PayParams pp) {
		PayUrl result = null;		
		
		// SessionCache.getCached() supplies the cached session, and setSigned(true) then overrides
		// the flag the request constructor set.
		PayUrlRequest request = new PayUrlRequest(context, emptyProvider, MessageMethod.POST, SessionCache.getCached(), pp);
		request.setSigned(true);
		RequestExecutor executor = new RequestExecutor(context, null, emptyProvider);
		PayUrlResponse response = (PayUrlResponse) executor.execute(request, PayUrlResponse.class);
		if(response == null) {
			return null;
		}
		
		result = response.getPayUrl();
		
		return result;
	}
	
	/**
	 * Returns the server's errcode for the session check, or null when there was no response or
	 * the reply had no errcode.
	 */
	public static ResultStatus fetchResultStatus(Context context, String uid, String sessionToken) {
		ResultStatus result = null;
		
		SessionRequest request = new SessionRequest(context, hmacProvider, MessageMethod.GET, uid, sessionToken);		
		RequestExecutor executor = new RequestExecutor(context, null, hmacProvider);
		ResultStatusResponse response = (ResultStatusResponse) executor.execute(request, ResultStatusResponse.class);
		if(response == null) {
			return null;
		}
		
		result = response.getResultStatus();
		
		return result;
	}
		
	/**
	 * Posts card details as a form to the url's host and path over https, moving the url's query
	 * to the end of the body; returns the response text on status 200 and null otherwise.
	 */
	public static String submitCardInfo(String url, String carrier, String serial, String password) {
		String result = null;
		
		DefaultHttpClient httpclient = HttpClientFactory.createClient();
		
		URL urlObj = null;
		// A malformed url makes the method return null without sending anything.
		try {
			urlObj = new URL(url);
		} catch (MalformedURLException e) {
		}
		if(urlObj != null) {
			String body = null;
			try {
				// The values are joined as given, without URL encoding.
				body = "carrier=" + carrier + "&cardnum1=" + serial + "&cardnum2=" + password + "&" + urlObj.getQuery();
			} catch (Exception e) {
				e.printStackTrace();
				body = null;
			}
			
			// The scheme is forced to https and any port is dropped; for example, a url with path
			// /pay and query a=1 posts over https to /pay on the same host, with a=1 at the end of
			// the body.
			String postUrl = "https://" + urlObj.getHost() + urlObj.getPath();
			HttpPost post = new HttpPost(postUrl);
			
			try {
				post.addHeader("Content-Type", "application/x-www-form-urlencoded");
				post.setEntity(new StringEntity(body));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			
			
			try {
				HttpResponse response = httpclient.execute(post);
				// The body is read whatever the status, which hands the connection back to the pool.
				String postResult = EntityUtils.toString(response.getEntity());
				if (response.getStatusLine().getStatusCode() == 200) {
					result = postResult;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
		
		return result;
	}
	
	/**
	 * True only when a response arrived and its parser found the data object; the profile exists
	 * even when userId was missing.
	 */
	public static boolean hasUserProfile(Context context) {
		boolean result = false;
		
		ProfileRequest request = new ProfileRequest(context, hmacProvider, MessageMethod.GET);
		RequestExecutor executor = new RequestExecutor(context, null, hmacProvider);
		UserProfileResponse response = (UserProfileResponse) executor.execute(request, UserProfileResponse.class);
		if(response == null) {
			return result;
		}
		UserProfile profile = response.getProfile();
		result = profile != null;		
		return result;
	}
	
	public static ChargeOrder createChargeOrder(Context context, String productId, String description, int count) {
		ChargeOrder result = null;
		
		ChargeRequest request = new ChargeRequest(context, hmacProvider, MessageMethod.GET, productId, description, count);
		RequestExecutor executor = new RequestExecutor(context, null, hmacProvider);
		ChargeResponse response = (ChargeResponse) executor.execute(request, ChargeResponse.class);
		if(response == null) {
			return null;
		}
		result = response.getChargeOrder();		

		return result;		
	}

	/**
	 * The result is boxed so that null can mean no response; a reply without a readable balance
	 * still gives 0.0.
	 */
	public static Double queryBalance(Context context) {
		Double result = null;
		
		BalanceRequest request = new BalanceRequest(context, hmacProvider, MessageMethod.GET);
		RequestExecutor executor = new RequestExecutor(context, null, hmacProvider);
		BalanceResponse response = (BalanceResponse) executor.execute(request, BalanceResponse.class);
		if(response == null) {
			return null;
		}
		result =  response.getBalance();
		
		return result;
	}

	/**
	 * The signed-in user's spending records, newest first; null when there is no response.
	 */
	public static ArrayList<PayRecord> queryPayRecords(Context context) {
		RecordsRequest request = new RecordsRequest(context, hmacProvider, MessageMethod.GET);
		RequestExecutor executor = new RequestExecutor(context, null, hmacProvider);
		RecordsResponse response = (RecordsResponse) executor.execute(request, RecordsResponse.class);
		if(response == null) {
			return null;
		}
		return response.getRecords();
	}

	/**
	 * Fetches url with GET and returns the body as UTF-8 text only on status 200 and only when it
	 * has at least 20 characters; otherwise, or on any error, it returns null.
	 */
	public static String downloadText(Context context, String url) {
		String result = null;
		DefaultHttpClient httpclient = HttpClientFactory.createClient();		
				
		// The parsed URL only checks the input; the request itself uses the original string.
		URL urlObj = null;
		try {
			urlObj = new URL(url);
		} catch (MalformedURLException e) {
		}
		
		if(urlObj != null) {		
			HttpGet get = new HttpGet(url);
			try {
				HttpResponse response = httpclient.execute(get);
				// The body is read whatever the status, which hands the connection back to the pool.
				byte[] resultBytes = EntityUtils.toByteArray(response.getEntity());
				if (response.getStatusLine().getStatusCode() == 200) {
					String resultString = new String(resultBytes, "UTF-8");
					if (resultString.length() >= 20) {
						result = resultString;
					}
				}
			} catch (Exception ignored) {}
		}
		
		return result;
	}	
}
