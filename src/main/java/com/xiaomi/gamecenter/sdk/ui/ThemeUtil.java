package com.xiaomi.gamecenter.sdk.ui;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.xiaomi.gamecenter.sdk.ResourceManager;

/**
 * Builds two-state looks: the second drawable or colour shows while pressed or selected, the
 * first otherwise.
 */
public class ThemeUtil {

    /**
     * A StateListDrawable uses the first state set that matches. The empty set matches every
     * state, so it has to come last or pressed and selected would never show.
     */
    public static Drawable createStateDrawable(int normalId, int activeId) {
        ResourceManager rm = ResourceManager.getInstance();
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] { android.R.attr.state_pressed }, rm.getDrawable(activeId));
        drawable.addState(new int[] { android.R.attr.state_selected }, rm.getDrawable(activeId));
        drawable.addState(new int[0], rm.getDrawable(normalId));
        return drawable;
    }

    /**
     * Colours follow the order of the states: pressed, selected, then the default. For example,
     * (grey, blue) gives blue while pressed or selected and grey otherwise.
     */
    public static ColorStateList createColorStateList(int normalColor, int activeColor) {
        int[][] states = new int[][] { new int[] { android.R.attr.state_pressed },
                new int[] { android.R.attr.state_selected }, new int[0] };
        return new ColorStateList(states, new int[] { activeColor, activeColor, normalColor });
    }
}
