package com.xiaomi.gamecenter.sdk.ui.actlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.component.LoadingView;
import com.xiaomi.gamecenter.sdk.component.PayComLayout;
import com.xiaomi.gamecenter.sdk.component.TitleBar;
import com.xiaomi.gamecenter.sdk.protocol.ProtocolClient;
import com.xiaomi.gamecenter.sdk.protocol.SessionCache;
import com.xiaomi.gamecenter.sdk.ui.ActionHostActivity;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.ActionResult;
import com.xiaomi.gamecenter.sdk.ui.ActionView;
import com.xiaomi.gamecenter.sdk.ui.SelectableButton;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import payserver.PayServer;

/** J12 (recharge and its pay page) and J13 (spending records), each started through ActionTransfor. */
@RunWith(RobolectricTestRunner.class)
public class RechargeRecordsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private PayServer server;
	private ActionTransfor action;
	private Activity host;

	@Before
	public void setUp() throws Exception {
		server = PayServer.start(0);
		System.setProperty(MiCommplatform.SERVER_PROPERTY, server.getBaseUrl());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void rechargeOpensThePayPageAndEndsPaid() throws Exception {
		String orderId = startRecharge();
		Activity page = pay();
		// The pay page opens in a WebView on the ticket URL the server handed out.
		assertTrue(shadowOf(find(page, WebView.class)).getLastLoadedUrl().startsWith(server.getBaseUrl() + "/paypage?ticket="));
		// Marked paid before the page reports back. The page reports status 0, so the OK result
		// follows from the order's own state.
		server.markOrderPaid(orderId);
		payResult(page);
		assertTrue(page.isFinishing());
		idleUntil(action::isDone);
		assertEquals(ActionResult.ACTION_OK, action.getResult());
		assertEquals(0, action.getCode());
		assertTrue(host.isFinishing());
	}

	@Test
	public void unpaidAfterTheRetriesEnablesPayAgain() throws Exception {
		startRecharge();
		View payButton = host.findViewById(find(host, PayComLayout.class).getPayButtonId());
		payResult(pay());
		// Pay stays disabled while the unpaid order is retried and comes back when the retries
		// end; the action stays open.
		assertFalse(payButton.isEnabled());
		idleUntil(payButton::isEnabled);
		assertFalse(action.isDone());
		assertFalse(host.isFinishing());
	}

	@Test
	public void cancelBackAndNoExtrasFail() throws Exception {
		startRecharge();
		click(find(host, PayComLayout.class).getCancelButtonId());
		// The cancel button, the title-bar back button and missing extras all fail with -18003. An
		// empty Bundle carries no orderId.
		assertResult(ActionResult.ACTION_FAIL, -18003);
		start(ViewPayComForAli.class, new Bundle());
		click(find(host, TitleBar.class).getBackButtonId());
		assertResult(ActionResult.ACTION_FAIL, -18003);
		start(ViewPayComForAli.class, null);
		assertResult(ActionResult.ACTION_FAIL, -18003);
		assertTrue(host.isFinishing());
	}

	@Test
	public void payPageBackAsksFirst() {
		Bundle extras = new Bundle();
		extras.putString("url", server.getBaseUrl() + "/paypage?ticket=P1");
		start(ViewAliPayWeb.class, extras);
		WebView web = find(host, WebView.class);
		LoadingView loading = find(host, LoadingView.class);
		// The loading view shows below 100 and goes at 100.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(View.VISIBLE, loading.getVisibility());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, loading.getVisibility());

		int back = find(host, TitleBar.class).getBackButtonId();
		click(back);
		// The negative answer keeps the page open; the positive one cancels with -12.
		dialogButton(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(action.isDone());
		assertFalse(host.isFinishing());
		click(back);
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		assertResult(ActionResult.ACTION_CANCEL, -12);
		assertTrue(host.isFinishing());
	}

	@Test
	public void recordsListTheUsersPurchasesOrRechargesNewestFirst() throws Exception {
		// dan gets bomb1 and bomb2 paid and bomb3 unpaid; eve's paid bomb3 is not his. dan signs
		// in last, so the list is his.
		String bomb1 = startRecharge();
		String payPage = shadowOf(find(pay(), WebView.class)).getLastLoadedUrl();
		server.markOrderPaid(bomb1);
		server.markOrderPaid(ProtocolClient.createChargeOrder(app, "bomb2", null, 1).getOrderId());
		ProtocolClient.createChargeOrder(app, "bomb3", null, 1);
		signIn("eve");
		server.markOrderPaid(ProtocolClient.createChargeOrder(app, "bomb3", null, 1).getOrderId());
		signIn("dan");

		start(ViewPayLog.class, null);
		ListView list = find(host, ListView.class);
		// Rows load in the background; only dan's two paid purchases are listed.
		idleUntil(() -> list.getAdapter().getCount() == 2);
		// bomb2 was ordered after bomb1, so it comes first. Amounts show without decimals.
		assertRow(list, 0, "bomb2", "12");
		assertRow(list, 1, "bomb1", "4");
		assertTrue(list.getChildCount() > 0);
		SelectableButton title = find(host, SelectableButton.class);
		click(title.getId());
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		int[] at = new int[2];
		popup.getContentView().getLocationOnScreen(at);
		int[] anchor = new int[2];
		title.getLocationOnScreen(anchor);
		assertTrue(at[1] >= anchor[1] + title.getHeight());
		((ViewGroup) popup.getContentView()).getChildAt(2).performClick();
		assertFalse(popup.isShowing());
		assertEquals("充值记录", title.getText().toString());
		assertEquals(1, list.getAdapter().getCount());
		// The recharge row is named by its ticket, the text after "ticket=" (7 characters). For
		// example, ...?ticket=P2 gives P2. Its 2.0 shows as "2".
		assertRow(list, 0, payPage.substring(payPage.indexOf("ticket=") + 7), "2");

		// Back on the records screen ends the action and finishes the host.
		host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(action.isDone());
		assertTrue(host.isFinishing());
	}

	/** Signs dan in at the stand-in, makes an order there and opens the recharge screen for it. */
	private String startRecharge() throws Exception {
		signIn("dan");
		// bomb1 costs 4; the screen is given 2.0 as its amount.
		String orderId = ProtocolClient.createChargeOrder(app, "bomb1", null, 1).getOrderId();
		Bundle extras = new Bundle();
		extras.putString("orderId", orderId);
		extras.putDouble("mili", 2.0);
		start(ViewPayComForAli.class, extras);
		return orderId;
	}

	private void signIn(String account) throws Exception {
		HttpURLConnection login = (HttpURLConnection) new URL(server.getBaseUrl() + "/login").openConnection();
		// setDoOutput(true) turns the connection into a POST.
		login.setDoOutput(true);
		login.getOutputStream().write(("{\"account\":\"" + account + "\",\"password\":\"pw\"}").getBytes(StandardCharsets.UTF_8));
		JSONObject answer = new JSONObject(new String(login.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		// The errcode is not checked. If the answer has no session field, getString throws and the
		// test fails.
		SessionCache.parseAndCache(answer.getString("session"));
	}

	private static void assertRow(ListView list, int position, String name, String amount) {
		LogItem item = (LogItem) list.getAdapter().getItem(position);
		assertEquals(name, item.name);
		assertEquals(amount, item.amount);
		// Times must read yyyy-MM-dd HH:mm; on failure the message shows the text.
		assertTrue(item.time, item.time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
	}

	/** Presses pay and gives the pay page it opens. */
	private Activity pay() {
		click(find(host, PayComLayout.class).getPayButtonId());
		idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		// The pay page is a second host activity, built by hand from the intent that pay started.
		Activity page = Robolectric.buildActivity(ActionHostActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return page;
	}

	/** Plays the page's JavaScript: its button calls result.payResult. */
	private void payResult(Activity page) {
		Object js = shadowOf(find(page, WebView.class)).getJavascriptInterface("result");
		((ViewAliPayWeb.PayObject) js).payResult("{\"status\":0}");
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void start(Class<? extends ActionView> view, Bundle extras) {
		action = ActionTransfor.startAction(app, view, extras, null);
		host = Robolectric.buildActivity(ActionHostActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(int id) {
		host.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void dialogButton(int which) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The click must also close the dialog.
		assertFalse(dialog.isShowing());
	}

	private void assertResult(ActionResult result, int code) {
		assertTrue(action.isDone());
		assertEquals(result, action.getResult());
		assertEquals(code, action.getCode());
	}

	private void idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.yield();
		}
		assertTrue(condition.getAsBoolean());
	}

	/** The first view of the type on the activity's screen. */
	private static <T extends View> T find(Activity activity, Class<T> type) {
		ArrayList<View> views = new ArrayList<View>();
		views.add(activity.getWindow().getDecorView());
		// Breadth first from the decor view, so the shallowest match wins.
		for (int i = 0; i < views.size(); i++) {
			View v = views.get(i);
			if (type.isInstance(v))
				return type.cast(v);
			if (v instanceof ViewGroup)
				for (int j = 0; j < ((ViewGroup) v).getChildCount(); j++)
					views.add(((ViewGroup) v).getChildAt(j));
		}
		// Always fails, naming the type: no view matched.
		assertNotNull(type.getName(), null);
		return null;
	}
}
