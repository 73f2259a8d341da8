package com.xiaomi.gamecenter.sdk.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.xiaomi.gamecenter.sdk.ResourceManager;

/**
 * A button whose id is its hash code, so a shared click listener can tell it apart; its label
 * comes from a hidden string id.
 */
public class TextButton extends Button {

    public TextButton(Context context, View.OnClickListener listener) {
        super(context);
        // The id is the object's hash code, so a listener shared by several buttons can tell them
        // apart by v.getId().
        setId(hashCode());
        setGravity(Gravity.CENTER);
        setOnClickListener(listener);
    }

    /**
     * This and setTextId do the same thing: the label is looked up through ResourceManager, not
     * through Android's own resources.
     */
    public void setTextResource(int id) {
        setText(ResourceManager.getInstance().getString(id));
    }

    public void setTextId(int id) {
        setText(ResourceManager.getInstance().getString(id));
    }
}
