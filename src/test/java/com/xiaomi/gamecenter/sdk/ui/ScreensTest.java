package com.xiaomi.gamecenter.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.AccountStore;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.component.AccountInputLayout;
import com.xiaomi.gamecenter.sdk.protocol.ProtocolKeys;
import com.xiaomi.gamecenter.sdk.protocol.SessionCache;
import com.xiaomi.gamecenter.sdk.ui.actlayout.ViewPayInputPassProps;
import com.xiaomi.gamecenter.sdk.ui.actlayout.ViewPayLoginDialog;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import payserver.PayServer;

/** J10 and J11: the login dialog and the payment confirmation, started through ActionTransfor. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private PayServer server;
	private ActionTransfor action;
	private ActivityController<ActionHostActivity> controller;
	private ActionHostActivity host;

	@Before
	public void setUp() throws Exception {
		server = PayServer.start(0);
		System.setProperty(MiCommplatform.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void loginSignsInThroughTheStandIn() {
		Bundle extras = new Bundle();
		login("alice", "pw1", extras);
		assertResult(ActionTransfor.ActionResult.ACTION_OK, 0);
		// Login writes its token and session into the very Bundle passed in and hands that Bundle
		// back as the result extras.
		assertSame(extras, action.getExtras());
		assertNotNull(extras.getString(ProtocolKeys.KEY_TOKEN));
		assertNotNull(extras.getString(ProtocolKeys.KEY_SESSION));
		assertNotNull(SessionCache.getCached().getUserId());
		assertEquals("alice", AccountStore.getInstance().get(ProtocolKeys.KEY_ACCOUNT));
		assertEquals("-1655221111", ShadowToast.getTextOfLatestToast());

		start(ViewPayLoginDialog.class, new Bundle());
		// Opened again, the dialog fills in the last account signed in.
		assertEquals("alice", first(AccountInputLayout.class).getAccount());

		// Null extras also end OK.
		login("alice", "pw1", null);
		assertResult(ActionTransfor.ActionResult.ACTION_OK, 0);
	}

	@Test
	public void loginPromptsAgainOnAnEmptyFieldOrARefusedPassword() {
		login("bob", "right", new Bundle());
		start(ViewPayLoginDialog.class, new Bundle());
		AccountInputLayout form = first(AccountInputLayout.class);
		// Pressed with the password empty, the form prompts and stays open with both buttons
		// usable.
		click(form.getSecondaryButtonId());
		assertPrompt(form);

		form.setPassword("wrong");
		// Reset so that the wait below is met only by the toast of this refusal, which arrives
		// from a background call.
		ShadowToast.reset();
		click(form.getSecondaryButtonId());
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertPrompt(form);
	}

	@Test
	public void loginBackForgotAndLinks() {
		start(ViewPayLoginDialog.class, new Bundle());
		host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back cancels with -12, the forgot link with -106.
		assertResult(ActionTransfor.ActionResult.ACTION_CANCEL, -12);
		assertTrue(host.isFinishing());

		start(ViewPayLoginDialog.class, new Bundle());
		click(first(AccountInputLayout.class).getForgotLinkId());
		assertResult(ActionTransfor.ActionResult.ACTION_CANCEL, -106);

		start(ViewPayLoginDialog.class, new Bundle());
		AccountInputLayout form = first(AccountInputLayout.class);
		click(form.getPrimaryButtonId());
		// The primary button and the register link each open an ACTION_VIEW intent and leave the
		// action open.
		assertEquals(Intent.ACTION_VIEW, shadowOf(host).getNextStartedActivity().getAction());
		click(form.getRegisterLinkId());
		assertEquals(Intent.ACTION_VIEW, shadowOf(host).getNextStartedActivity().getAction());
		assertFalse(action.isDone());
	}

	@Test
	public void hostLeavesBackToTheScreen() {
		start(PlainView.class, null);
		// PlainView consumes neither key event, and the host does not finish on them.
		host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(host.isFinishing());
		assertFalse(action.isDone());
		// A host that goes without finish (the system ended it) still hands a result back.
		controller.pause().stop().destroy();
		assertResult(ActionTransfor.ActionResult.ACTION_CANCEL, 0);
	}

	@Test
	public void confirmationFromAPayTaskThreadConfirmsAtOnceWithoutAuth() throws Exception {
		Bundle extras = confirmExtras(false);
		ActionTransfor.ActionResult[] got = new ActionTransfor.ActionResult[1];
		// waitForResult blocks until a result arrives. It runs on its own thread because the test
		// thread must stay free to drive the main looper and the click.
		Thread task = new Thread(() -> {
			ActionTransfor started = ActionTransfor.startAction(app, ViewPayInputPassProps.class, extras, null);
			try {
				got[0] = started.waitForResult();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		});
		task.start();
		// The start happens on the other thread, so poll until its intent is there.
		idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		// Robolectric does not launch a started intent, so the host activity is built from it by
		// hand.
		host = Robolectric.buildActivity(ActionHostActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(find(TextView.class, "Gold"));
		assertNotNull(find(TextView.class, "12.5-1408677138"));
		// Without NeedAuth the password field is hidden, and pressing the button confirms at once.
		assertEquals(View.INVISIBLE, first(EditText.class).getVisibility());

		click(passButtonId());
		// A bounded join: if the task hangs, got[0] stays null and the assert below fails.
		task.join(5000);
		assertEquals(ActionTransfor.ActionResult.ACTION_OK, got[0]);
		assertTrue(host.isFinishing());
	}

	@Test
	public void confirmationChecksThePassword() {
		login("carol", "secret", new Bundle());
		start(ViewPayInputPassProps.class, confirmExtras(true));
		EditText password = first(EditText.class);
		assertEquals(View.VISIBLE, password.getVisibility());

		password.setText("nope");
		click(passButtonId());
		View button = host.findViewById(passButtonId());
		// The password check runs in the background; the button comes back enabled when it has
		// ended.
		idleUntil(button::isEnabled);
		assertFalse(action.isDone());
		assertFalse(host.isFinishing());
		assertEquals(View.VISIBLE, find(TextView.class, "-1821407245").getVisibility());

		password.setText("secret");
		click(passButtonId());
		idleUntil(action::isDone);
		assertResult(ActionTransfor.ActionResult.ACTION_OK, 0);
	}

	@Test
	public void confirmationBackCancels() {
		start(ViewPayInputPassProps.class, confirmExtras(true));
		host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertResult(ActionTransfor.ActionResult.ACTION_CANCEL, -12);
	}

	/** A screen that consumes no key. */
	public static class PlainView extends ActionView {
		public PlainView(android.content.Context context, Intent intent) {
			super(context, intent);
		}

		@Override
		protected View createContentView() {
			return new View(getContext());
		}
	}

	private void login(String account, String password, Bundle extras) {
		start(ViewPayLoginDialog.class, extras);
		AccountInputLayout form = first(AccountInputLayout.class);
		form.setAccount(account);
		form.setPassword(password);
		click(form.getSecondaryButtonId());
		idleUntil(action::isDone);
	}

	private void start(Class<? extends ActionView> view, Bundle extras) {
		// Reset so that toast asserts see only what this screen shows.
		ShadowToast.reset();
		action = ActionTransfor.startAction(app, view, extras, null);
		controller = Robolectric.buildActivity(ActionHostActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		host = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Bundle confirmExtras(boolean needAuth) {
		Bundle extras = new Bundle();
		// These keys must match the ones the screen reads, spelling included.
		extras.putBoolean("NeedAuth", needAuth);
		extras.putString("CoinName", "Gold");
		extras.putDouble("mili", 12.5);
		extras.putDouble("userBanlance", 3.0);
		return extras;
	}

	private int passButtonId() {
		return first(com.xiaomi.gamecenter.sdk.component.PasswordInputLayout.class).getButtonId();
	}

	private void click(int id) {
		host.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertResult(ActionTransfor.ActionResult result, int code) {
		assertTrue(action.isDone());
		assertEquals(result, action.getResult());
		assertEquals(code, action.getCode());
	}

	private void assertPrompt(AccountInputLayout form) {
		assertEquals("-360541314", ShadowToast.getTextOfLatestToast());
		assertTrue(host.findViewById(form.getSecondaryButtonId()).isEnabled());
		assertTrue(host.findViewById(form.getPrimaryButtonId()).isEnabled());
		assertFalse(action.isDone());
	}

	/**
	 * Polls for up to 10 seconds. Each round runs queued main-looper tasks, so results posted from
	 * background threads get delivered. Fails if the condition is still false at the end.
	 */
	private void idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.yield();
		}
		assertTrue(condition.getAsBoolean());
	}

	private <T extends View> T first(Class<T> type) {
		return find(type, null);
	}

	/** The first view of the type in the host (with the text, when given). */
	private <T extends View> T find(Class<T> type, String text) {
		ArrayList<View> views = new ArrayList<View>();
		views.add(host.getWindow().getDecorView());
		// Breadth first from the decor view, so the shallowest match wins; the list grows while it
		// is walked.
		for (int i = 0; i < views.size(); i++) {
			View v = views.get(i);
			// When text is given, the type must be a TextView or a subclass of it, or the cast
			// throws.
			if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString())))
				return type.cast(v);
			if (v instanceof ViewGroup)
				for (int j = 0; j < ((ViewGroup) v).getChildCount(); j++)
					views.add(((ViewGroup) v).getChildAt(j));
		}
		// With text given and no match, this fails naming type and text. Without text, null is
		// returned.
		assertNull(type + " " + text, text);
		return null;
	}
}
