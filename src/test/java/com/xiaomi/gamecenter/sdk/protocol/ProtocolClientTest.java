package com.xiaomi.gamecenter.sdk.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import cn.com.evteria.basetool.io.HttpClientFactory;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import payserver.PayServer;

/** J14: each ProtocolClient call against the server stand-in, and the session file. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolClientTest {
	/**
	 * Holds the ctx used by every ProtocolClient call below.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();
	private PayServer server;

	@Before
	public void startServer() throws Exception {
		server = PayServer.start(0);
		// Each start takes a free port, so the server address is set again for every test.
		System.setProperty(MiCommplatform.SERVER_PROPERTY, server.getBaseUrl());
		// Drops any session a previous test cached, so each test starts signed out; the first
		// assert in balanceIsTheSignedInUsersOwn relies on that.
		SessionCache.clearCache();
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty(MiCommplatform.SERVER_PROPERTY);
	}

	/** Signs in through the stand-in's /login and caches the session as the login screen does. */
	static SessionCache signIn(String account, String password) throws Exception {
		HttpPost post = new HttpPost(MiCommplatform.getInstance().getServerUrl() + "/login");
		post.setEntity(new StringEntity(new JSONObject().put("account", account).put("password", password).toString()));
		JSONObject answer = new JSONObject(EntityUtils.toString(HttpClientFactory.createClient().execute(post).getEntity()));
		// A refused login gives null and caches nothing. Otherwise the session is parsed and
		// cached for the calls that follow.
		return answer.getInt("errcode") == 200 ? SessionCache.parseAndCache(answer.getString("session")) : null;
	}

	@Test
	public void balanceIsTheSignedInUsersOwn() throws Exception {
		// Signed out, the balance query gives null rather than 0.
		assertNull(ProtocolClient.queryBalance(ctx));
		signIn("ann", "pw");
		assertEquals(0.0, ProtocolClient.queryBalance(ctx), 0);
		server.creditBalance("ann", 2.5);
		assertEquals(2.5, ProtocolClient.queryBalance(ctx), 0);
		// A second password for an existing account is refused.
		assertNull(signIn("ann", "other"));
	}

	@Test
	public void chargeOrderPricesTheProductTimesTheCount() throws Exception {
		signIn("bob", "pw");
		ChargeOrder bomb = ProtocolClient.createChargeOrder(ctx, "bomb2", "d", 1);
		assertEquals(12.0, bomb.getPrice(), 0);
		ChargeOrder fish = ProtocolClient.createChargeOrder(ctx, "crasyfish_yugan", null, 30);
		// 30 of a product at 1 each: 30 × 1 = 30.0.
		assertEquals(30.0, fish.getPrice(), 0);
		assertEquals(30, fish.getQuantity());
		assertFalse(fish.getPaid());
		assertEquals(2, server.getOrders().size());
		assertNull(ProtocolClient.createChargeOrder(ctx, "nothing", "d", 1));
	}

	@Test
	public void orderQuerySettlesFromTheBalanceOnce() throws Exception {
		signIn("cid", "pw");
		String id = ProtocolClient.createChargeOrder(ctx, "com.demo_4", "d", 1).getOrderId();
		// A balance of 0 does not cover the price of 1, so this query leaves the order unpaid.
		assertFalse(ProtocolClient.queryChargeOrder(ctx, id).getPaid());
		server.creditBalance("cid", 3);
		// The same query after the credit settles the order: 3 − 1 = 2 left.
		QueryChargeOrderResult paid = ProtocolClient.queryChargeOrder(ctx, id);
		assertTrue(paid.getPaid());
		assertEquals(2.0, paid.getBalance(), 0);
		// com.demo_4 is one-time. Ordering it again gives the paid state at once with status 2,
		// and the balance stays at 2.
		ChargeOrder again = ProtocolClient.createChargeOrder(ctx, "com.demo_4", "d", 1);
		assertTrue(again.getPaid());
		assertEquals(2, again.getStatus());
		assertEquals(2.0, ProtocolClient.queryBalance(ctx), 0);
		assertNull(ProtocolClient.queryChargeOrder(ctx, "O999"));
	}

	@Test
	public void markedOrderIsPaidAndOwned() throws Exception {
		signIn("dan", "pw");
		String id = ProtocolClient.createChargeOrder(ctx, "com.demo_5", "d", 1).getOrderId();
		server.markOrderPaid(id);
		assertTrue(ProtocolClient.queryChargeOrder(ctx, id).getPaid());
		// Products are looked up by number. 5 is com.demo_5 at 0.5 and counts as confirmed once
		// its order is paid; 1 costs 4 and was never bought.
		OrderInfo demo = ProtocolClient.queryProductInfo(ctx, "1", "0", 5);
		assertEquals("com.demo_5", demo.getDescription());
		assertEquals(0.5, demo.getAmount(), 0);
		assertTrue(demo.getConfirmed());
		OrderInfo bomb = ProtocolClient.queryProductInfo(ctx, "1", "0", 1);
		assertEquals(4.0, bomb.getAmount(), 0);
		assertFalse(bomb.getConfirmed());
		// A number that names no product gives result code 1, not null.
		assertEquals(1, ProtocolClient.queryProductInfo(ctx, "1", "0", 99).getResultCode());
	}

	@Test
	public void payUrlLeadsToThePayPageOfThatAmount() throws Exception {
		assertNull(ProtocolClient.requestPayUrl(ctx, new PayParams(ChargeTypeManager.ChargeType.ALIPAY, 150, "d", "s")));
		signIn("eve", "pw");
		// Amounts are in cents: 150 shows as 1.50 on the page and 300 as 3.00.
		PayUrl one = ProtocolClient.requestPayUrl(ctx, new PayParams(ChargeTypeManager.ChargeType.ALIPAY, 150, "d", "s"));
		PayUrl two = ProtocolClient.requestPayUrl(ctx, new PayParams(ChargeTypeManager.ChargeType.ALIPAY, 300, null, "s"));
		assertTrue(one.getPayUrl().startsWith(server.getBaseUrl() + "/paypage"));
		String page = ProtocolClient.downloadText(ctx, one.getPayUrl());
		assertTrue(page.contains("1.50") && page.contains("result.payResult("));
		assertTrue(ProtocolClient.downloadText(ctx, two.getPayUrl()).contains("3.00"));
		assertNull(ProtocolClient.downloadText(ctx, server.getBaseUrl() + "/paypage?ticket=none"));
	}

	@Test
	public void sessionStatusAndProfile() throws Exception {
		assertFalse(ProtocolClient.hasUserProfile(ctx));
		SessionCache s = signIn("fay", "pw");
		assertTrue(ProtocolClient.hasUserProfile(ctx));
		// With a null session only the user id is checked, so a known id gives 200 and "1" gives
		// 404.
		assertEquals(200, ProtocolClient.fetchResultStatus(ctx, s.getUserId(), s.session).getErrcode());
		assertEquals(401, ProtocolClient.fetchResultStatus(ctx, s.getUserId(), "stale").getErrcode());
		assertEquals(200, ProtocolClient.fetchResultStatus(ctx, s.getUserId(), null).getErrcode());
		assertEquals(404, ProtocolClient.fetchResultStatus(ctx, "1", null).getErrcode());
	}

	@Test
	public void unsignedOrWronglySignedRequestIsRefused() throws Exception {
		signIn("gus", "pw");
		// A request signed with another key, or with an EmptyCryptoProvider, is refused, and
		// execute gives null.
		CryptoProvider forged = new HmacCryptoProvider() {
			@Override
			public String getKey() {
				return "guess";
			}
		};
		assertNull(new RequestExecutor(ctx, null, forged).execute(new BalanceRequest(ctx, forged, MessageMethod.GET), BalanceResponse.class));
		EmptyCryptoProvider empty = new EmptyCryptoProvider();
		assertNull(new RequestExecutor(ctx, null, empty).execute(new BalanceRequest(ctx, empty, MessageMethod.GET), BalanceResponse.class));
	}

	@Test
	public void nothingAnswersWhenTheServerIsDown() throws Exception {
		SessionCache s = signIn("hal", "pw");
		// With the server gone, every call gives null or false instead of throwing.
		server.stop();
		assertNull(ProtocolClient.queryBalance(ctx));
		assertNull(ProtocolClient.createChargeOrder(ctx, "bomb1", "d", 1));
		assertNull(ProtocolClient.queryChargeOrder(ctx, "O1"));
		assertNull(ProtocolClient.queryProductInfo(ctx, "1", "0", 1));
		assertNull(ProtocolClient.fetchResultStatus(ctx, s.getUserId(), s.session));
		assertFalse(ProtocolClient.hasUserProfile(ctx));
		assertNull(ProtocolClient.downloadText(ctx, server.getBaseUrl() + "/paypage"));
		// A new server, so that stopServer has one running to stop.
		server = PayServer.start(0);
	}

	@Test
	public void sessionFileIsEncryptedAndBoundToTheDevice() throws Exception {
		// The session file is bound to this ANDROID_ID; changing it below must make the same file
		// unreadable.
		Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "this-device");
		signIn("ivy-is-long", "pw"); // a file one block longer than the next
		// This write replaces the longer file. The reread must give this user's id, so leftover
		// bytes from the first file would show up.
		SessionCache s = signIn("ivy", "pw");
		File file = findSessionFile();
		// ISO-8859-1 maps every byte to one character, so the session text would be found if it
		// were stored as is.
		assertFalse(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").contains(s.session));
		// Clears only the in-memory copy, so readCache has to go to the file.
		forgetCached();
		SessionCache.readCache();
		assertEquals(s.getUserId(), SessionCache.getCached().getUserId());

		Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "another-device");
		forgetCached();
		SessionCache.readCache();
		assertNull(SessionCache.getCached());
		SessionCache.clearCache();
		// clearCache also deletes the file.
		assertFalse(file.exists());
	}

	private static File findSessionFile() {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "125727015");
		assertTrue(file.exists());
		return file;
	}

	private static void forgetCached() throws Exception {
		// Reaches the private static field by name. Renaming it in SessionCache makes this throw
		// NoSuchFieldException.
		Field cached = SessionCache.class.getDeclaredField("cached");
		cached.setAccessible(true);
		cached.set(null, null);
	}
}
