package com.dradavia.migameba5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.MiErrorCode;
import com.xiaomi.gamecenter.sdk.component.AccountInputLayout;
import com.xiaomi.gamecenter.sdk.component.PasswordInputLayout;
import com.xiaomi.gamecenter.sdk.component.PayComLayout;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;
import com.xiaomi.gamecenter.sdk.entry.PayMode;
import com.xiaomi.gamecenter.sdk.ui.ActionHostActivity;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.ActionResult;
import com.xiaomi.gamecenter.sdk.ui.actlayout.ViewPayWaitPage;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import payserver.PayServer;

/** J3, J4, J6, J8, J9: purchases from the shop screens through the SDK's pay tasks. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	private PayServer server;
	private ActivityController<ActionHostActivity> waitPage;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port. The SDK takes the server address from this
		// property, so it is set before any shop opens.
		server = PayServer.start(0);
		System.setProperty(MiCommplatform.SERVER_PROPERTY, server.getBaseUrl());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void buyingWithEnoughBalanceSucceedsAndTellsTheGame() {
		server.creditBalance("ann", 10);
		Activity shop = shop("repeatpay", "4");
		Button buy = buttons(shop).get(0);
		// A second click must not start a second pay flow. The null check below proves that only
		// one activity was started.
		buy.performClick();
		buy.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The pay flow is started through the application, so the application's shadow holds the
		// intent, not the shop's.
		Intent paying = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		waitPage = Robolectric.buildActivity(ActionHostActivity.class, paying).setup();

		signIn("ann", "pw");
		ActivityController<ActionHostActivity> confirm = next();
		((EditText) find(confirm, EditText.class)).setText("pw");
		confirm.get().findViewById(find(confirm, PasswordInputLayout.class).getButtonId()).performClick();
		back(confirm);

		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		// This UnitySendMessage line, logged under the UnityPlayer tag, is what tells the game the
		// purchase succeeded.
		assertTrue(ShadowLog.getLogsForTag("UnityPlayer").get(0).msg
				.contains("UnitySendMessage(\"Main Camera\", \"messgae\", \"isPayTure\")"));
		assertEquals(1, server.getOrders().size());
		assertEquals("bomb1", server.getOrders().get(0).product);
		assertTrue(server.getOrders().get(0).paid);
	}

	@Test
	public void aSessionTheServerDroppedAsksToSignInAgain() throws Exception {
		MiCommplatform.getInstance().getAppInfo().setPayMode(PayMode.simple);
		server.creditBalance("fay", 4);
		Activity shop = shop("repeatpay", "4");
		buttons(shop).get(0).performClick();
		openWaitPage();
		signIn("fay", "pw");
		confirm();
		assertTrue(server.getOrders().get(0).paid);

		// A fresh server knows no earlier session and holds no orders. The sign-in below must be
		// asked for again, and the new order is at index 0.
		server.stop();
		server = PayServer.start(0);
		System.setProperty(MiCommplatform.SERVER_PROPERTY, server.getBaseUrl());
		server.creditBalance("fay", 4);
		buttons(shop).get(0).performClick();
		openWaitPage();
		signIn("fay", "pw");
		confirm();
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		assertTrue(server.getOrders().get(0).paid);
	}

	@Test
	public void buyingWithNoBalanceGoesToRechargeAndFailsOnCancel() {
		// "ben" is credited nothing, so the flow goes to recharge. Cancelling there leaves the
		// order unpaid, and no UnityPlayer log shows the game was not told.
		buttons(shop("repeatpay", "30")).get(0).performClick();
		openWaitPage();
		signIn("ben", "pw");
		ActivityController<ActionHostActivity> recharge = next();
		recharge.get().findViewById(find(recharge, PayComLayout.class).getCancelButtonId()).performClick();
		back(recharge);

		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
		assertEquals("bomb3", server.getOrders().get(0).product);
		assertFalse(server.getOrders().get(0).paid);
		assertTrue(ShadowLog.getLogsForTag("UnityPlayer").isEmpty());
	}

	@Test
	public void cancellingTheSignInEndsThePurchaseWithNoOrder() {
		buttons(shop("repeatpay", "12")).get(0).performClick();
		openWaitPage();
		ActivityController<ActionHostActivity> login = next();
		// The back key on the login host cancels the sign-in before any order reaches the server.
		login.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		back(login);
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
		assertTrue(server.getOrders().isEmpty());
	}

	@Test
	public void oneTimeGoodsAreBoughtOnce() {
		MiCommplatform.getInstance().getAppInfo().setPayMode(PayMode.simple);
		server.creditBalance("cat", 5);
		Activity shop = shop("unrepeatpay", "4");
		buttons(shop).get(0).performClick();
		openWaitPage();
		signIn("cat", "pw");
		confirm();
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());

		// Buying "unrepeatpay" goods a second time ends on the wait page itself, with no sign-in
		// screen and no second order.
		buttons(shop).get(0).performClick();
		openWaitPage();
		idleUntil(() -> waitPage.get().isFinishing());
		assertEquals("您已经购买过，无需购买", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.getOrders().size());
		assertEquals("com.demo_4", server.getOrders().get(0).product);
	}

	@Test
	public void secondShopOrdersItsCountAndHidesBuyingOnceBought() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfflineSecActivity.class).putExtra("from1", "12");
		OfflineSecActivity shop = Robolectric.buildActivity(OfflineSecActivity.class, intent).setup().get();
		buttons(shop).get(0).performClick();
		openWaitPage();
		signIn("dan", "pw");
		ActivityController<ActionHostActivity> recharge = next();
		// Quantity and price both follow the "from1" extra of 12.
		assertEquals(12, server.getOrders().get(0).quantity);
		assertEquals(12.0, server.getOrders().get(0).price, 0.001);
		recharge.get().findViewById(find(recharge, PayComLayout.class).getCancelButtonId()).performClick();
		back(recharge);
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());

		// Calling finishPayProcess with the repeat-payment code makes the shop act as if the goods
		// were already bought, which hides the buy button.
		shop.finishPayProcess(MiErrorCode.MI_XIAOMI_PAYMENT_ERROR_PAY_REPEAT);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, buttons(shop).get(0).getVisibility());
		shop.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Activity.RESULT_OK, shadowOf(shop).getResultCode());
		assertTrue(shop.isFinishing());

		OfflineSecActivity other = Robolectric.buildActivity(OfflineSecActivity.class, intent).setup().get();
		// The second button closes this shop without buying.
		buttons(other).get(1).performClick();
		assertTrue(other.isFinishing());
	}

	@Test
	public void onlineWaitPageReportsDoneAndFailure() {
		MiCommplatform.getInstance().getAppInfo().setPayMode(PayMode.simple);
		server.creditBalance("eve", 4);
		MiBuyInfoOnline info = new MiBuyInfoOnline();
		info.setCpOrderId("cp-1");
		info.setProductCode("bomb1");
		info.setCount(1);
		Bundle extras = new Bundle();
		extras.putParcelable("BuyInfo", info);
		ActionTransfor done = ActionTransfor.startAction(RuntimeEnvironment.getApplication(), ViewPayWaitPage.class, extras, null);
		openWaitPage();
		signIn("eve", "pw");
		confirm();
		assertEquals(ActionResult.ACTION_OK, done.getResult());
		assertEquals(0, done.getCode());

		server.stop();
		// With the server stopped, the action fails without opening a sub-screen, so the test
		// waits on isDone instead.
		ActionTransfor failed = ActionTransfor.startAction(RuntimeEnvironment.getApplication(), ViewPayWaitPage.class, extras, null);
		openWaitPage();
		idleUntil(failed::isDone);
		assertEquals(ActionResult.ACTION_FAIL, failed.getResult());
		assertEquals(-18003, failed.getCode());
	}

	private Activity shop(String from, String from1) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfflineFirstActivity.class)
				.putExtra("from", from).putExtra("from1", from1);
		return Robolectric.buildActivity(OfflineFirstActivity.class, intent).setup().get();
	}

	private void openWaitPage() {
		// The click posts the start of the wait page, so the looper is drained before the host is
		// taken.
		shadowOf(Looper.getMainLooper()).idle();
		waitPage = next();
	}

	/** The next host the program started, shown as Android would, with the wait page paused under it. */
	private ActivityController<ActionHostActivity> next() {
		idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		// This copies Android's behaviour: the wait page loses focus under a new host. A wait page
		// that is finishing or already paused is left alone.
		if (waitPage != null && !waitPage.get().isFinishing() && waitPage.get().hasWindowFocus()) {
			waitPage.pause();
		}
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ActivityController<ActionHostActivity> host = Robolectric.buildActivity(ActionHostActivity.class, intent).setup();
		// Drain again so work the new host posts during setup runs before its views are searched.
		shadowOf(Looper.getMainLooper()).idle();
		return host;
	}

	/** The sub-screen has ended: back on the wait page, which wakes its task, until the wait page ends. */
	private void back(ActivityController<ActionHostActivity> screen) {
		idleUntil(() -> screen.get().isFinishing());
		// Resuming wakes the wait page's task. It either finishes or starts the next screen, and
		// the wait covers both.
		waitPage.resume();
		idleUntil(() -> waitPage.get().isFinishing() || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
	}

	private void confirm() {
		ActivityController<ActionHostActivity> confirm = next();
		confirm.get().findViewById(find(confirm, PasswordInputLayout.class).getButtonId()).performClick();
		back(confirm);
	}

	private void signIn(String account, String password) {
		ActivityController<ActionHostActivity> login = next();
		AccountInputLayout form = find(login, AccountInputLayout.class);
		form.setAccount(account);
		form.setPassword(password);
		login.get().findViewById(form.getSecondaryButtonId()).performClick();
		back(login);
	}

	private static void idleUntil(BooleanSupplier condition) {
		// The SDK talks to the server off the main thread, so the loop drains the looper and
		// yields for up to 10 seconds. The final assert fails if the condition is still false.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.yield();
		}
		assertTrue(condition.getAsBoolean());
	}

	private static <T> T find(ActivityController<ActionHostActivity> host, Class<T> type) {
		List<View> views = all(host.get().getWindow().getDecorView());
		for (View view : views) {
			if (type.isInstance(view)) {
				return type.cast(view);
			}
		}
		// assertNotNull on null always fails, with the type name as the message. The return is
		// never reached.
		assertNotNull(type.getName(), null);
		return null;
	}

	private static List<Button> buttons(Activity activity) {
		List<Button> found = new ArrayList<Button>();
		for (View view : all(activity.getWindow().getDecorView())) {
			if (view instanceof Button) {
				found.add((Button) view);
			}
		}
		return found;
	}

	/**
	 * Breadth-first: children are appended to the list being walked, and the root is included.
	 */
	private static List<View> all(View root) {
		List<View> views = new ArrayList<View>();
		views.add(root);
		for (int i = 0; i < views.size(); i++) {
			if (views.get(i) instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) views.get(i);
				for (int j = 0; j < group.getChildCount(); j++) {
					views.add(group.getChildAt(j));
				}
			}
		}
		return views;
	}
}
