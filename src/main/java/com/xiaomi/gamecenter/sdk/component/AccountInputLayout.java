/*
 * Builds an account sign-in panel entirely in code: a header strip, single-line account and
 * password fields, a row of two equal-width buttons and a row of two underlined link texts, all
 * inside one fixed-height container. The click listener passed to the constructor is shared by
 * both buttons and both links. The get...Id methods return each of those views' hashCode, the
 * values a caller compares against in that shared listener. Callers fill and read the fields
 * through setAccount, setPassword, getAccount and getPassword, and move focus either to the
 * account field or to a hidden dummy view. initViews runs once from the constructor, so every view
 * field is set once construction returns.
 */
package com.xiaomi.gamecenter.sdk.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.xiaomi.gamecenter.sdk.ResourceManager;
import com.xiaomi.gamecenter.sdk.ui.ActionView;
import com.xiaomi.gamecenter.sdk.ui.InputField;
import com.xiaomi.gamecenter.sdk.ui.SelectableButton;
import com.xiaomi.gamecenter.sdk.ui.TextButton;
import com.xiaomi.gamecenter.sdk.ui.ThemeUtil;

/**
 * The constructor gives the panel RelativeLayout.LayoutParams that fill the parent, so it fits
 * directly into a RelativeLayout parent; all content hangs from a single RelativeLayout child.
 */
public class AccountInputLayout extends LinearLayout {
    private TextButton primaryButton;
    private TextButton secondaryButton;
    private View.OnClickListener clickListener;
    /**
     * Package-private, unlike the other view fields, so code in the same package can reach the two
     * text fields directly.
     */
    EditText passwordInput;
    EditText accountInput;
    private SelectableButton registerLink;
    private SelectableButton forgotLink;
    private LinearLayout buttonContainer;
    /**
     * A 5x5 view in the header that is not focusable until requestDummyFocus runs.
     */
    private View focusDummy;

    public AccountInputLayout(Context context, View.OnClickListener listener) {
        super(context);
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        setBackgroundDrawable(ResourceManager.getInstance().getDrawable(-1894504709));
        // Must be stored before initViews, which hands this listener to the buttons and links;
        // reversing the two lines would wire them to null.
        clickListener = listener;
        initViews();
    }

    private void initViews() {
        RelativeLayout container = new RelativeLayout(getContext());
        // The whole panel is one container of scaled height 450; header, content area and buttons
        // are placed inside it by RelativeLayout rules.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, ActionView.scaleSize(450)));

        RelativeLayout headerContainer = new RelativeLayout(getContext());
        // The content area's BELOW rule names 1 directly, so changing this id means changing that
        // rule too.
        headerContainer.setId(1);
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ActionView.scaleSize(110));
        headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        container.addView(headerContainer, headerParams);

        focusDummy = new View(getContext());
        RelativeLayout.LayoutParams dummyParams = new RelativeLayout.LayoutParams(5, 5);
        // Added with no rules, so it sits at the header's top-left corner, where its small size
        // keeps it out of sight.
        headerContainer.addView(focusDummy, dummyParams);

        ImageView closeButton = new ImageView(getContext());
        closeButton.setId(closeButton.hashCode());
        closeButton.setImageDrawable(ResourceManager.getInstance().getDrawable(-1747859263));
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The close button has no click listener attached here.
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeParams.setMargins(ActionView.scaleSize(22), 0, 0, 0);
        headerContainer.addView(closeButton, closeParams);

        ImageView backgroundImage = new ImageView(getContext());
        backgroundImage.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(149306206));
        backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Along the header's lower edge.
        bgParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bgParams.setMargins(ActionView.scaleSize(20), 0, ActionView.scaleSize(20), 0);
        headerContainer.addView(backgroundImage, bgParams);

        RelativeLayout contentContainer = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Id 1 is the header, so the content sits under it.
        contentParams.addRule(RelativeLayout.BELOW, 1);
        contentParams.addRule(RelativeLayout.ABOVE, 2);
        container.addView(contentContainer, contentParams);

        buttonContainer = new LinearLayout(getContext());
        buttonContainer.setOrientation(LinearLayout.VERTICAL);
        buttonContainer.setId(buttonContainer.hashCode());
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The buttons and links stack up from the bottom edge with a 20-unit margin, while the
        // text fields are laid from the top. The two groups are positioned independently of each
        // other.
        buttonLayoutParams.bottomMargin = ActionView.scaleSize(20);
        contentContainer.addView(buttonContainer, buttonLayoutParams);

        LinearLayout buttonLayout = new LinearLayout(getContext());
        buttonLayout.setId(buttonLayout.hashCode());
        LinearLayout.LayoutParams buttonLayoutParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        buttonContainer.addView(buttonLayout, buttonLayoutParams2);

        primaryButton = new TextButton(getContext(), clickListener);
        primaryButton.setTextColor(Color.BLACK);
        primaryButton.setTextResource(-1791402643);
        primaryButton.setBackgroundDrawable(ThemeUtil.createStateDrawable(-855099108, -855109781));
        // Width 0 with weight 1 on both buttons splits the row equally; margins of 20+5 and 5+20
        // leave 20 scaled units at each outer edge and a 10-unit gap between the buttons.
        LinearLayout.LayoutParams primaryParams = new LinearLayout.LayoutParams(0, ActionView.scaleSize(65), 1.0f);
        primaryParams.setMargins(ActionView.scaleSize(20), 0, ActionView.scaleSize(5), 0);
        buttonLayout.addView(primaryButton, primaryParams);

        secondaryButton = new TextButton(getContext(), clickListener);
        secondaryButton.setTextResource(-2128682917);
        secondaryButton.setTextColor(Color.WHITE);
        secondaryButton.setBackgroundDrawable(ThemeUtil.createStateDrawable(-2078485169, -2078495842));
        LinearLayout.LayoutParams secondaryParams = new LinearLayout.LayoutParams(0, ActionView.scaleSize(65), 1.0f);
        secondaryParams.setMargins(ActionView.scaleSize(5), 0, ActionView.scaleSize(20), 0);
        buttonLayout.addView(secondaryButton, secondaryParams);

        RelativeLayout linkContainer = new RelativeLayout(getContext());
        // Fixed scaled height 75 for the link row; both links are vertically centred in it.
        LinearLayout.LayoutParams linkContainerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ActionView.scaleSize(75));
        buttonContainer.addView(linkContainer, linkContainerParams);

        forgotLink = new SelectableButton(getContext());
        forgotLink.setTextColor(-36352);
        forgotLink.setTextSize(ActionView.scaleTextSize(22));
        forgotLink.setGravity(Gravity.RIGHT);
        // setFlags replaces all paint flags, including any set before.
        forgotLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        forgotLink.setTextResource(-1590479814);
        forgotLink.setOnClickListener(clickListener);
        RelativeLayout.LayoutParams forgotParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        forgotParams.addRule(RelativeLayout.CENTER_VERTICAL);
        forgotParams.setMargins(ActionView.scaleSize(20), 0, 0, 0);
        // Left side of the row at a margin of 20, opposite the register link, which is pinned
        // right with the same margin.
        linkContainer.addView(forgotLink, forgotParams);

        registerLink = new SelectableButton(getContext());
        registerLink.setTextColor(-36352);
        registerLink.setTextSize(ActionView.scaleTextSize(22));
        registerLink.setGravity(Gravity.RIGHT);
        registerLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        registerLink.setTextResource(1066587700);
        registerLink.setOnClickListener(clickListener);
        RelativeLayout.LayoutParams registerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        registerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        registerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        registerParams.setMargins(0, 0, ActionView.scaleSize(20), 0);
        linkContainer.addView(registerLink, registerParams);

        accountInput = new InputField(getContext());
        // The id equals accountInput.hashCode() so the password field's BELOW rule, which names
        // the same expression, can find this view at layout time.
        accountInput.setId(accountInput.hashCode());
        accountInput.setTextColor(-13421773);
        accountInput.setHintTextColor(Color.LTGRAY);
        // Focus changes on each field go to a listener object that is given this layout.
        accountInput.setOnFocusChangeListener(new AccountFocusListener(this));
        accountInput.setEnabled(true);
        accountInput.setFocusable(true);
        accountInput.setSingleLine(true);
        accountInput.setMaxLines(1);
        accountInput.setTextSize(ActionView.scaleTextSize(20));
        accountInput.setPadding(ActionView.scaleSize(20), 0, 0, 0);
        accountInput.setHint(ResourceManager.getInstance().getString(798744238));
        RelativeLayout.LayoutParams accountInputParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ActionView.scaleSize(55));
        accountInputParams.setMargins(ActionView.scaleSize(20), ActionView.scaleSize(25), ActionView.scaleSize(20), 0);
        contentContainer.addView(accountInput, accountInputParams);

        passwordInput = new InputField(getContext());
        passwordInput.setId(passwordInput.hashCode());
        passwordInput.setTextColor(-13421773);
        passwordInput.setHintTextColor(Color.LTGRAY);
        passwordInput.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(-1866562052));
        passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this));
        passwordInput.setEnabled(true);
        passwordInput.setSingleLine(true);
        passwordInput.setMaxLines(1);
        passwordInput.setFocusable(true);
        passwordInput.setTextSize(ActionView.scaleTextSize(20));
        // The text class combined with the password variation makes the field mask typed
        // characters.
        passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        passwordInput.setHint(ResourceManager.getInstance().getString(798744239));
        passwordInput.setPadding(ActionView.scaleSize(20), 0, 0, 0);
        RelativeLayout.LayoutParams passwordInputParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ActionView.scaleSize(55));
        // With the account field's top margin of 25 and its own 25, the two 55-tall fields start
        // 25 and 105 scaled units below the content area's top (25 + 55 + 25).
        passwordInputParams.addRule(RelativeLayout.BELOW, accountInput.hashCode());
        passwordInputParams.setMargins(ActionView.scaleSize(20), ActionView.scaleSize(25), ActionView.scaleSize(20), 0);
        contentContainer.addView(passwordInput, passwordInputParams);
    }

    public int getPrimaryButtonId() {
        // Returns the button's identity hash rather than getId(); a caller matching clicks in the
        // shared listener has to compare against this same value.
        return this.primaryButton.hashCode();
    }

    public void setAccount(String account) {
        // Null leaves the current text in place, while an empty string clears it.
        if (account != null) {
            this.accountInput.setText(account);
        }
    }

    public void setButtonsEnabled(boolean enabled) {
        // Both buttons always end in the same enabled state; the two links are left as they are.
        if (enabled) {
            primaryButton.setEnabled(true);
            secondaryButton.setEnabled(true);
        } else {
            primaryButton.setEnabled(false);
            secondaryButton.setEnabled(false);
        }
    }

    public int getSecondaryButtonId() {
        return this.secondaryButton.hashCode();
    }

    public void setPassword(String password) {
        // Same null rule as setAccount.
        if (password != null) {
            this.passwordInput.setText(password);
        }
    }

    public void setLinkVisible(boolean visible) {
        // Only the forgot link is toggled. INVISIBLE keeps its space in the row instead of
        // collapsing it as GONE would.
        if (visible) {
            this.forgotLink.setVisibility(VISIBLE);
        } else {
            this.forgotLink.setVisibility(INVISIBLE);
        }
    }

    public String getPassword() {
        return this.passwordInput.getText().toString();
    }

    public String getAccount() {
        // Never null: the field's current text, possibly empty.
        return this.accountInput.getText().toString();
    }

    public int getRegisterLinkId() {
        // Identity hash, matched in the shared listener like the button ids.
        return this.registerLink.hashCode();
    }

    public int getForgotLinkId() {
        return this.forgotLink.hashCode();
    }

    public void focusAccountInput() {
        this.accountInput.requestFocus();
        // Moving the selection to the text length puts the cursor after the last character; for
        // empty text that is position 0.
        this.accountInput.setSelection(this.accountInput.getText().length());
    }

    /**
     * focusDummy is made focusable before requestFocus(), so the first call takes focus too.
     */
    public void requestDummyFocus() {
        this.focusDummy.setFocusable(true);
        this.focusDummy.setFocusableInTouchMode(true);
        // Taking focus here removes it from whichever text field held it.
        this.focusDummy.requestFocus();
    }
}
