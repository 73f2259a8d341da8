package com.xiaomi.gamecenter.sdk.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.ResourceManager;
import com.xiaomi.gamecenter.sdk.ui.ActionView;
import com.xiaomi.gamecenter.sdk.ui.TextButton;
import com.xiaomi.gamecenter.sdk.ui.ThemeUtil;

/**
 * Recharge panel: a waiting row (spinner and text, hidden until setWaiting(true)), then the pay
 * and cancel buttons. The buttons' ids are their hash codes.
 */
public class PayComLayout extends LinearLayout
{
    private TextButton payButton;
    private TextButton cancelButton;
    private LinearLayout waitingRow;

    public PayComLayout(Context context, View.OnClickListener listener)
    {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(0xffededed);

        // Spinner image and loading text, as in PasswordInputLayout's loading row.
        waitingRow = new LinearLayout(context);
        waitingRow.setGravity(Gravity.CENTER);
        waitingRow.setVisibility(View.GONE);
        ImageView spinner = new ImageView(context);
        spinner.setImageDrawable(ResourceManager.getInstance().getDrawable(-157130200));
        waitingRow.addView(spinner, new LinearLayout.LayoutParams(ActionView.scaleSize(40), ActionView.scaleSize(40)));
        TextView waitingText = new TextView(context);
        waitingText.setTextColor(0xff000000);
        waitingText.setText(ResourceManager.getInstance().getString(-1821407246));
        waitingRow.addView(waitingText);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = ActionView.scaleSize(40);
        addView(waitingRow, rowParams);

        // Views show in the order they are added, so the buttons sit under the waiting row and pay
        // comes before cancel.
        payButton = createButton(context, listener, android.R.string.ok);
        // Gives the pay button its enabled face, so the panel starts with pay enabled.
        setPayEnabled(true);
        cancelButton = createButton(context, listener, android.R.string.cancel);
        cancelButton.setBackgroundDrawable(ThemeUtil.createStateDrawable(-855099108, -855109781));
    }

    private TextButton createButton(Context context, View.OnClickListener listener, int textId)
    {
        TextButton button = new TextButton(context, listener);
        // textId is a platform string resource, so the label follows the device language.
        button.setText(textId);
        button.setTextColor(0xff000000);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ActionView.scaleSize(65));
        params.setMargins(ActionView.scaleSize(20), ActionView.scaleSize(30), ActionView.scaleSize(20), 0);
        addView(button, params);
        return button;
    }

    /**
     * Disabled, the pay button shows the disabled face, as PasswordInputLayout's action button.
     */
    public void setPayEnabled(boolean enabled)
    {
        if (enabled) {
            payButton.setBackgroundDrawable(ThemeUtil.createStateDrawable(-2078485169, -2078495842));
        } else {
            payButton.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(132842053));
        }
        // The enabled state and the face change together, so the face always shows whether a tap
        // will go through.
        payButton.setEnabled(enabled);
    }

    public void setWaiting(boolean waiting)
    {
        waitingRow.setVisibility(waiting ? View.VISIBLE : View.GONE);
    }

    public int getCancelButtonId()
    {
        // These ids are hash codes, not view ids: a click handler must compare the clicked view's
        // hashCode() with them, not its getId().
        return cancelButton.hashCode();
    }

    public int getPayButtonId()
    {
        return payButton.hashCode();
    }
}
