package com.dradavia.migameba5;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: plays the host's part. It launches the manifest's launcher activity as Android would,
 * calls StartPayActivity() as the game's script would, and prints the activity on top with the
 * texts and buttons it shows. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The package restriction limits the match to this app's own launcher. resolveActivity
		// returns null when nothing matches, so a manifest without a launcher activity fails on
		// the next line.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		// Robolectric builds an activity from an explicit component, so the resolved class name is
		// set on the intent.
		main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		Activity game = Robolectric.buildActivity(activityClass(main), main).setup().get();
		System.out.println("launched: " + game.getClass().getName());

		// The game's script calls the activity's method by name.
		game.getClass().getMethod("StartPayActivity").invoke(game);
		// getNextStartedActivity removes and returns the intent. It is null if the call started
		// nothing, and the build below then fails.
		Intent next = shadowOf(game).getNextStartedActivity();
		Activity top = Robolectric.buildActivity(activityClass(next), next).setup().get();
		System.out.println("on top: " + top.getClass().getName() + " " + next.getExtras());
		print(top.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			// This cast is unchecked: a component naming a class that is not an Activity only
			// fails when Robolectric builds it.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void print(View view, String indent) {
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		if (view instanceof TextView) {
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		Drawable background = view.getBackground();
		if (background != null) {
			// Drawables not loaded from a resource give no positive id, so they are printed as
			// objects instead of by resource name.
			int resId = shadowOf(background).getCreatedFromResId();
			line.append(" background=").append(resId > 0 ? view.getResources().getResourceEntryName(resId) : background);
		}
		// isShown is false when the view or any ancestor is not visible.
		line.append(view.isShown() ? "" : " (hidden)").append(view.isClickable() ? " [clickable]" : "");
		System.out.println(line);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
