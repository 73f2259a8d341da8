package com.xiaomi.gamecenter.sdk;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

import java.util.Arrays;
import java.util.List;

/**
 * The SDK's store of hidden strings and images, looked up by id. A string is the id itself as
 * text; an image is a solid placeholder whose colour follows its id.
 */
public final class ResourceManager {
	private static final int PLACEHOLDER_SIZE = 48;
	private static final int LINE_HEIGHT = 4;
	/** Images that are thin lines: dividers and a tab's underline. The rest are squares. */
	private static final List<Integer> LINES = Arrays.asList(-1489557348, -1250755437, 149306206, 1188990633);
	private static ResourceManager instance;

	public static synchronized ResourceManager getInstance() {
		if (instance == null) {
			instance = new ResourceManager();
		}
		return instance;
	}

	public String getString(int id) {
		// There is no lookup: the text is the id's decimal digits, so 42 gives "42".
		return String.valueOf(id);
	}

	public Drawable getDrawable(int id) {
		// Spread the id's bits so that near ids (a control's two states) get far-apart hues; the
		// light tone keeps dark text readable on every placeholder.
		int mixed = id * 0x9E3779B1;
		// The top 16 bits (0..65535) are taken mod 360. For id 1, mixed >>> 16 is 40503, and 40503
		// % 360 gives a hue of 183.
		float hue = ((mixed >>> 16) % 360 + 360) % 360;
		ShapeDrawable drawable = new ShapeDrawable(new RectShape());
		drawable.getPaint().setColor(Color.HSVToColor(new float[] { hue, 0.35f, 0.95f }));
		drawable.setIntrinsicWidth(PLACEHOLDER_SIZE);
		drawable.setIntrinsicHeight(LINES.contains(id) ? LINE_HEIGHT : PLACEHOLDER_SIZE);
		return drawable;
	}
}
