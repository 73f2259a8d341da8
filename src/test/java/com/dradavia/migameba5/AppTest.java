package com.dradavia.migameba5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiGameType;
import com.xiaomi.gamecenter.sdk.entry.PayMode;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs J1, J2, J5, J7: start-up, the game opening the shop, MainActivity, the picture screen. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Test
	public void applicationSetsUpTheSdk() {
		MiCommplatform platform = MiCommplatform.getInstance();
		assertEquals(MiGameType.offline, platform.getAppInfo().getAppType());
		assertSame(RuntimeEnvironment.getApplication(), platform.getCtx());
	}

	@Test
	public void gameOpensTheShopForEachAmount() throws Exception {
		// Each row pairs a method the game calls with the "from1" extra its shop intent must
		// carry. The background at the same index is the shop picture expected for that amount.
		String[][] calls = { { "StartPayActivity", "4" }, { "StartPayActivity1", "12" }, { "StartPayActivity2", "30" } };
		int[] backgrounds = { R.drawable.lj5mibi02, R.drawable.lj5mibi04, R.drawable.lj5mibi06 };
		for (int i = 0; i < calls.length; i++) {
			// A new activity for each call makes getNextStartedActivity see only that call's
			// intent.
			migamecenterUnity game = Robolectric.buildActivity(migamecenterUnity.class).setup().get();
			migamecenterUnity.class.getMethod(calls[i][0]).invoke(game);
			Intent shop = shadowOf(game).getNextStartedActivity();
			assertEquals(OfflineFirstActivity.class.getName(), shop.getComponent().getClassName());
			assertEquals("repeatpay", shop.getStringExtra("from"));
			assertEquals(calls[i][1], shop.getStringExtra("from1"));

			ViewGroup root = content(Robolectric.buildActivity(OfflineFirstActivity.class, shop).setup().get());
			assertEquals(backgrounds[i], shadowOf(root.getBackground()).getCreatedFromResId());
			List<Button> buttons = buttons(root);
			assertEquals(1, buttons.size());
			assertEquals(R.drawable.ok, shadowOf(buttons.get(0).getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void mainActivityShowsAndTogglesThePayMode() {
		// The pay mode lives on the MiCommplatform singleton. It is set first because the expected
		// texts depend on it and another test may have changed it.
		MiCommplatform.getInstance().getAppInfo().setPayMode(PayMode.common);
		Activity main = Robolectric.buildActivity(MainActivity.class, shopIntent("repeatpay")).setup().get();
		List<TextView> texts = texts(content(main));
		String common = main.getString(R.string.demo_tip, "大众支付");
		assertEquals(common, texts.get(0).getText().toString());
		// texts() lists views depth-first with buttons included, so indexes 0 and 2 are the first
		// and third text views under the content.
		assertEquals(main.getString(R.string.demo_tip1, "大众支付"), texts.get(2).getText().toString());

		// The second button toggles the pay mode, so two clicks return it to common.
		buttons(content(main)).get(1).performClick();
		assertEquals(PayMode.simple, MiCommplatform.getInstance().getAppInfo().getPayMode());
		assertEquals(main.getString(R.string.demo_tip, "快捷支付"), texts.get(0).getText().toString());
		assertEquals(main.getString(R.string.demo_tip1, "快捷支付"), texts.get(2).getText().toString());

		buttons(content(main)).get(1).performClick();
		assertEquals(PayMode.common, MiCommplatform.getInstance().getAppInfo().getPayMode());
		assertEquals(common, texts.get(0).getText().toString());
	}

	@Test
	public void mainActivityEntersTheShopForEachPayType() {
		for (String payType : new String[] { "repeatpay", "unrepeatpay" }) {
			Activity main = Robolectric.buildActivity(MainActivity.class, shopIntent(payType)).setup().get();
			buttons(content(main)).get(0).performClick();
			// The shop starts from posted work, so the main looper is drained before the started
			// intent is read.
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Intent shop = shadowOf(main).getNextStartedActivity();
			assertEquals(OfflineFirstActivity.class.getName(), shop.getComponent().getClassName());
			assertEquals(payType, shop.getStringExtra("from"));
			assertEquals("12", shop.getStringExtra("from1"));
		}
	}

	@Test
	public void pictureScreenShowsOffline3FullScreen() {
		Activity picture = Robolectric.buildActivity(OfflineThrActivity.class).setup().get();
		ViewGroup root = content(picture);
		assertEquals(R.drawable.offline3, shadowOf(root.getBackground()).getCreatedFromResId());
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, root.getLayoutParams().width);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, root.getLayoutParams().height);
		assertEquals(0, root.getChildCount());
	}

	private static Intent shopIntent(String payType) {
		return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("paytype", payType)
				.putExtra("from1", "12");
	}

	private static ViewGroup content(Activity activity) {
		// The first child of android.R.id.content is the layout given to setContentView. The
		// helpers search from there.
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static List<Button> buttons(View view) {
		List<Button> found = new ArrayList<Button>();
		// Button extends TextView, so the buttons keep the same order they have in texts().
		for (TextView text : texts(view)) {
			if (text instanceof Button) {
				found.add((Button) text);
			}
		}
		return found;
	}

	private static List<TextView> texts(View view) {
		List<TextView> found = new ArrayList<TextView>();
		// Recursion stops at a TextView and descends only into ViewGroups, visiting a parent
		// before its children.
		if (view instanceof TextView) {
			found.add((TextView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return found;
	}
}
