package com.xiaomi.gamecenter.sdk.ui;

import android.content.Context;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.ResourceManager;

/**
 * A text view used as a tab, label or link. Its id is its hash code, which is what the click
 * listeners compare against; its text comes from a hidden string id.
 */
public class SelectableButton extends TextView {
    private static final int SELECTED_COLOR = 0xff333333;

    public SelectableButton(Context context) {
        super(context);
        // Click listeners compare the clicked view's getId() with this value.
        setId(hashCode());
        // Dark by default so the text reads on the light placeholder backgrounds.
        setTextColor(SELECTED_COLOR);
    }

    /**
     * This does the same as setTextResource; both look the text up through ResourceManager.
     */
    public void setTextId(int id) {
        setText(ResourceManager.getInstance().getString(id));
    }

    public void setTextResource(int id) {
        setText(ResourceManager.getInstance().getString(id));
    }

    /**
     * The text colour of the selected state.
     */
    public int getSelectedColor() {
        // This is the same colour the constructor sets as the default text colour.
        return SELECTED_COLOR;
    }
}
