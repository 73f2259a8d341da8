/*
 * Lays out two text buttons side by side, each taking half the width, both wired to the same click
 * listener. The large flag picks the button height and whether a gap separates them. The getters
 * return each button's hashCode.
 */
package com.xiaomi.gamecenter.sdk.component;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.xiaomi.gamecenter.sdk.ui.ActionView;
import com.xiaomi.gamecenter.sdk.ui.TextButton;

public class DualButtonBar extends LinearLayout
{
    private TextButton firstButton;
    private TextButton secondButton;

    public DualButtonBar(Context context, View.OnClickListener listener, boolean large)
    {
        super(context);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        firstButton = new TextButton(getContext(), listener);
        firstButton.setTextSize(16.0F);
        firstButton.setTextColor(0xff000000);
        firstButton.setTextId(2107889898);
        LinearLayout.LayoutParams firstParams = new LinearLayout.LayoutParams(0, ActionView.scaleSize(77), 1.0F);
        // Large buttons are scaleSize(77) high with no margins. Otherwise they are scaleSize(66)
        // high, and each gets scaleSize(15) on its inner side, a gap of twice that between them.
        if (!large) {
            firstParams = new LinearLayout.LayoutParams(0, ActionView.scaleSize(66), 1.0F);
            firstParams.rightMargin = ActionView.scaleSize(15);
        }
        addView(firstButton, firstParams);

        secondButton = new TextButton(getContext(), listener);
        secondButton.setTextSize(16.0F);
        secondButton.setTextColor(0xff000000);
        secondButton.setTextId(2108251894);
        LinearLayout.LayoutParams secondParams = new LinearLayout.LayoutParams(0, ActionView.scaleSize(77), 1.0F);
        if (!large) {
            secondParams = new LinearLayout.LayoutParams(0, ActionView.scaleSize(66), 1.0F);
            secondParams.leftMargin = ActionView.scaleSize(15);
        }
        addView(secondButton, secondParams);
    }

    public int getFirstButtonId()
    {
        return firstButton.hashCode();
    }

    public int getSecondButtonId()
    {
        return secondButton.hashCode();
    }
}
