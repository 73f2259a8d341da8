/*
 * Builds a vertical form with a title, a digits-only account field and a single-line password
 * field, and returns the current text of both fields. All children are created in the constructor
 * through initViews, so both getters work as soon as the view exists.
 */
package com.xiaomi.gamecenter.sdk.component;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.xiaomi.gamecenter.sdk.ui.ActionView;
import com.xiaomi.gamecenter.sdk.ui.InputField;
import com.xiaomi.gamecenter.sdk.ui.SelectableButton;
import com.xiaomi.gamecenter.sdk.ResourceManager;

public class CredentialInputView extends LinearLayout
{
    private EditText accountInput;
    private EditText passwordInput;

    public CredentialInputView(Context context)
    {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        initViews();
    }

    private void initViews()
    {
        SelectableButton titleText = new SelectableButton(getContext());
        titleText.setTextSize(ActionView.scaleTextSize(18));
        titleText.setTextColor(0xffff8800);
        titleText.setTextId(1338272412);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.bottomMargin = ActionView.scaleSize(8);
        addView(titleText, titleParams);

        accountInput = new InputField(getContext());
        accountInput.setTextColor(0xff333333);
        accountInput.setHintTextColor(0xffcccccc);
        accountInput.setEnabled(true);
        accountInput.setFocusable(true);
        accountInput.setTextSize(16.0F);
        accountInput.setHint(ResourceManager.getInstance().getString(1013001403));
        accountInput.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(-1866562052));
        accountInput.setPadding(ActionView.scaleSize(20), 0, 0, 0);
        // Limits the account field to at most 20 digits with no sign or decimal point; the
        // password field gets no such filter, so it takes any text.
        InputFilters.setAccountInputFilter(accountInput, false);
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ActionView.scaleSize(55));
        // Only the account field has a bottom margin, which spaces the two fields apart; the
        // password field comes last and ends flush.
        inputParams.bottomMargin = ActionView.scaleSize(14);
        addView(accountInput, inputParams);

        passwordInput = new InputField(getContext());
        passwordInput.setTextColor(0xff333333);
        passwordInput.setHintTextColor(0xffcccccc);
        passwordInput.setEnabled(true);
        passwordInput.setFocusable(true);
        passwordInput.setSingleLine(true);
        passwordInput.setMaxLines(1);
        passwordInput.setTextSize(16.0F);
        passwordInput.setHint(ResourceManager.getInstance().getString(1013001404));
        passwordInput.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(-1866562052));
        passwordInput.setPadding(ActionView.scaleSize(20), 0, 0, 0);
        LinearLayout.LayoutParams passwordParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ActionView.scaleSize(55));
        addView(passwordInput, passwordParams);
    }

    public String getAccount()
    {
        // Returns the text as typed, an empty string when nothing was entered; no trimming or
        // checking happens here.
        return accountInput.getText().toString();
    }

    public String getPassword()
    {
        // Same as getAccount: the raw text of the password field, read at call time.
        return passwordInput.getText().toString();
    }
}
