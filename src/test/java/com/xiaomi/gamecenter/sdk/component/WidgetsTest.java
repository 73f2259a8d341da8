package com.xiaomi.gamecenter.sdk.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.ResourceManager;
import com.xiaomi.gamecenter.sdk.ui.ActionView;
import com.xiaomi.gamecenter.sdk.ui.SelectableButton;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J16: the SDK widgets, each shown in an activity. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	/**
	 * JUnit makes a new instance for each test, so every test gets a fresh activity and click
	 * list.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final ArrayList<Integer> clicks = new ArrayList<Integer>();
	/**
	 * Records the ids of clicked views in click order.
	 */
	private final View.OnClickListener recorder = v -> clicks.add(v.getId());

	@Test
	public void carrierSelectorSelectsOneAndFillsTheGrid() {
		CarrierSelector selector = show(new CarrierSelector(activity, recorder));
		assertEquals("CMCC", selector.getSelectedCarrier());
		selector.selectButton(selector.getTelcomButton());
		assertEquals("TELCOM", selector.getSelectedCarrier());
		assertFalse(selector.getCmccButton().isSelected() || selector.getUnicomButton().isSelected());
		selector.getTelcomButton().performClick();
		assertEquals(Arrays.asList(selector.getTelcomButton().getId()), clicks);

		selector.setButtonClickable(selector.getUnicomButton(), false);
		// Making a button unclickable removes its listener rather than only disabling it.
		assertFalse(selector.getUnicomButton().hasOnClickListeners());
		selector.setButtonClickable(selector.getUnicomButton(), true);
		assertTrue(selector.getUnicomButton().hasOnClickListeners());

		ArrayList<Integer> picked = new ArrayList<Integer>();
		selector.populateGrid(new ArrayList<String>(Arrays.asList("1", "2", "3", "4", "5", "6", "7")), picked::add);
		// The grid container is the fourth child, so the checks depend on the selector's child
		// order.
		LinearLayout container = (LinearLayout) selector.getChildAt(3);
		GridView grid = (GridView) container.getChildAt(0);
		// measure(0, 0) passes UNSPECIFIED specs. The 320-pixel layout then fixes the column
		// count.
		selector.measure(0, 0);
		selector.layout(0, 0, 320, 800);
		// Ceiling division: with 3 columns, (7 + 2) / 3 = 3 rows. Each row is two scaled 4 margins
		// plus a scaled 48 cell.
		int rows = (7 + grid.getNumColumns() - 1) / grid.getNumColumns();
		assertTrue(rows > 1);
		assertEquals(rows * (ActionView.scaleSize(4) * 2 + ActionView.scaleSize(48)), grid.getLayoutParams().height);
		assertEquals(7, grid.getChildCount());
		grid.getChildAt(5).performClick();
		assertEquals(Arrays.asList(5), picked);
		// The picked cell and an unpicked cell must carry the two different drawables looked up by
		// these ids.
		assertEquals(colour(2007015291), colourOf(grid.getChildAt(5)));
		assertEquals(colour(100788916), colourOf(grid.getChildAt(4)));

		// An empty list and a null list both leave the container with no children.
		selector.populateGrid(new ArrayList<String>(), picked::add);
		assertEquals(0, container.getChildCount());
		selector.populateGrid(null, picked::add);
		assertEquals(0, container.getChildCount());
	}

	@Test
	public void tipColourKeepsTheTipText() {
		CarrierSelector selector = show(new CarrierSelector(activity, recorder));
		TextView tip = (TextView) selector.getChildAt(2);
		selector.setTipColor(0xffff0000);
		// setTipColor changes only the colour, and the tip text stays as it was.
		assertEquals("199114855", tip.getText().toString());
		assertEquals(0xffff0000, tip.getCurrentTextColor());
	}

	@Test
	public void credentialFieldsTakeDigitsOnlyAndGiveRawTexts() {
		CredentialInputView view = show(new CredentialInputView(activity));
		EditText account = (EditText) view.getChildAt(1);
		// Non-digits are dropped and input stops at 20 digits. The 25 digits typed here keep only
		// the first 20.
		type(account, "12a3456789-0123456789012345");
		assertEquals("12345678901234567890", view.getAccount());
		((EditText) view.getChildAt(2)).setText(" pass word ");
		// The password comes back raw, with its spaces.
		assertEquals(" pass word ", view.getPassword());
	}

	@Test
	public void codeFilterTakesFiveDigitsWithAPointOnlyWhenAsked() {
		EditText code = show(new EditText(activity));
		InputFilters.setCodeInputFilter(code, false);
		// Without the point allowed, the digits 1 to 7 are cut at five, giving 12345.
		type(code, "1.2x34567");
		assertEquals("12345", code.getText().toString());
		// Clear first so the second filter starts from empty text.
		code.setText("");
		InputFilters.setCodeInputFilter(code, true);
		// With the point allowed, "1.234" already fills the five characters, so 5, 6 and 7 are
		// refused.
		type(code, "1.2x34567");
		assertEquals("1.234", code.getText().toString());
	}

	@Test
	public void dualButtonBarTellsItsButtonsApartInBothSizes() {
		DualButtonBar large = show(new DualButtonBar(activity, recorder, true));
		// Clicking in reverse order shows the two ids are told apart, not just counted.
		large.getChildAt(1).performClick();
		large.getChildAt(0).performClick();
		assertEquals(Arrays.asList(large.getSecondButtonId(), large.getFirstButtonId()), clicks);
		assertEquals("2107889898", ((TextView) large.getChildAt(0)).getText().toString());
		assertEquals(ActionView.scaleSize(77), large.getChildAt(0).getLayoutParams().height);

		// This bar is never shown: its layout params are checked as set at construction.
		DualButtonBar small = new DualButtonBar(activity, recorder, false);
		LinearLayout.LayoutParams first = (LinearLayout.LayoutParams) small.getChildAt(0).getLayoutParams();
		assertEquals(ActionView.scaleSize(66), first.height);
		assertEquals(ActionView.scaleSize(15), first.rightMargin);
	}

	@Test
	public void accountLayoutKeepsTextOnNullAndHidesTheHintWhileEditing() {
		AccountInputLayout login = show(new AccountInputLayout(activity, recorder));
		login.setAccount("12345");
		// Setting null keeps the earlier text in both fields.
		login.setAccount(null);
		login.setPassword("secret");
		login.setPassword(null);
		assertEquals("12345", login.getAccount());
		assertEquals("secret", login.getPassword());

		// Focus clears the focused field's hint, and moving focus away restores it.
		login.passwordInput.requestFocus();
		assertEquals("", login.passwordInput.getHint().toString());
		login.accountInput.requestFocus();
		assertEquals("", login.accountInput.getHint().toString());
		assertEquals("798744239", login.passwordInput.getHint().toString());

		login.setButtonsEnabled(false);
		assertFalse(login.findViewById(login.getPrimaryButtonId()).isEnabled());
		assertFalse(login.findViewById(login.getSecondaryButtonId()).isEnabled());
		// Disabling the buttons leaves the forgot link clickable.
		login.findViewById(login.getForgotLinkId()).performClick();
		assertEquals(Arrays.asList(login.getForgotLinkId()), clicks);
	}

	@Test
	public void passwordLayoutSwitchesInputLoadingAndButton() throws Exception {
		PasswordInputLayout pass = show(new PasswordInputLayout(activity, recorder));
		// These private fields are read by reflection.
		View input = field(pass, "passwordInput");
		View loading = field(pass, "loadingContainer");
		TextView button = pass.findViewById(pass.getButtonId());
		pass.setTitle("Coins");
		// A null title keeps the earlier title.
		pass.setTitle(null);
		assertEquals("Coins", ((TextView) field(pass, "titleText")).getText().toString());

		pass.setInputVisible(true);
		assertEquals(View.VISIBLE, ((View) field(pass, "errorText")).getVisibility());
		pass.setLoadingIndicator(true);
		assertEquals(View.VISIBLE, input.getVisibility());
		assertEquals(View.VISIBLE, loading.getVisibility());
		// Loading makes the input INVISIBLE, so it keeps its space. Ending the loading hides the
		// indicator but does not show the input again and leaves no animation.
		pass.setLoading(true);
		assertEquals(View.INVISIBLE, input.getVisibility());
		pass.setLoading(false);
		assertEquals(View.GONE, loading.getVisibility());
		assertEquals(View.INVISIBLE, input.getVisibility());
		assertNull(field(pass, "rotateAnimation"));

		pass.setButtonEnabled(false);
		assertFalse(button.isEnabled());
		assertEquals(colour(132842053), colourOf(button));
		pass.setButtonEnabled(true);
		// Enabling restores a state-list background. While disabled, the current background is the
		// plain shape checked above.
		assertTrue(button.isEnabled() && button.getBackground() instanceof StateListDrawable);
		pass.setButtonState(false);
		assertEquals("-490847380", button.getText().toString());
		pass.setButtonState(true);
		assertEquals("-787089729", button.getText().toString());
	}

	private <T extends View> T show(T view) {
		activity.setContentView(view);
		return view;
	}

	private static void type(EditText field, String text) {
		// The virtual keyboard map turns each character into key events, so the text goes through
		// the view's input filters one key at a time.
		for (KeyEvent event : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
			field.dispatchKeyEvent(event);
		}
	}

	private static int colour(int id) {
		return ((ShapeDrawable) ResourceManager.getInstance().getDrawable(id)).getPaint().getColor();
	}

	private static int colourOf(View view) {
		// getCurrent picks the drawable a state list shows for the view's present state.
		return ((ShapeDrawable) view.getBackground().getCurrent()).getPaint().getColor();
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object owner, String name) throws Exception {
		java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(owner);
	}
}
