/*
 * Builds a password-entry panel in code: a header with an icon, two label-and-value rows and a
 * divider, and a content area whose action button and two link texts are pinned to the bottom.
 * Above them sit a password field, an errorText line, a loading row and a forgotPasswordText
 * message. All views are created once in initViews and then switched by public setters.
 * setInputVisible shows or hides the field and errorText together. setLoading and
 * setLoadingIndicator swap in the loading row and drive its spinner through startLoading and
 * stopLoading, and setButtonEnabled and setButtonState restyle the single action button.
 * rotateAnimation is the only state shared between calls; it is non-null exactly while a spinner
 * started by startLoading has not been stopped.
 */
package com.xiaomi.gamecenter.sdk.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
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

public class PasswordInputLayout extends LinearLayout {
    private SelectableButton errorText;
    private SelectableButton forgotPasswordText;
    private EditText passwordInput;
    private LinearLayout loadingContainer;
    /**
     * Set by startLoading and cleared by stopLoading, which treats null as nothing running.
     */
    private Animation rotateAnimation;
    private ImageView loadingView;
    private ImageView iconView;
    /**
     * Only the action button receives this listener; none of the text views built here get a click
     * listener.
     */
    private View.OnClickListener clickListener;
    private TextButton actionButton;
    private SelectableButton leftLinkText;
    private SelectableButton rightLinkText;
    private SelectableButton titleText;
    private SelectableButton subtitleText;

    public PasswordInputLayout(Context context, View.OnClickListener listener) {
        super(context);
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        setBackgroundDrawable(ResourceManager.getInstance().getDrawable(-1894504709));
        // Assigned before initViews because the action button is constructed with this listener.
        clickListener = listener;
        initViews();
    }


    /**
     * Builds a text view for initViews. A textResId of 0 skips the string lookup so the text can
     * be set later, and a textSize of 0 or less keeps the view's default size. The size goes to
     * setTextSize(float), which reads it in scaled pixels, and every caller passes a value already
     * scaled by ActionView.scaleTextSize.
     */
    private SelectableButton createTextView(int color, int textSize, int textResId) {
        SelectableButton textView = new SelectableButton(getContext());
        textView.setTextColor(color);
        if (textResId != 0) {
            textView.setText(ResourceManager.getInstance().getString(textResId));
        }
        if (textSize > 0) {
            textView.setTextSize(textSize);
        }
        return textView;
    }

    private void initViews() {
        RelativeLayout container = new RelativeLayout(getContext());
        // Fixed scaled height 425 for the whole panel; header and content area are placed inside
        // it by RelativeLayout rules.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, ActionView.scaleSize(425)));

        RelativeLayout headerContainer = new RelativeLayout(getContext());
        // The content area's BELOW rule names 1 directly, so this id and that rule must change
        // together.
        headerContainer.setId(1);
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ActionView.scaleSize(120));
        headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        container.addView(headerContainer, headerParams);

        iconView = new ImageView(getContext());
        // The id is the view's hashCode so userInfoLayout's RIGHT_OF rule, which names
        // iconView.hashCode(), can find it.
        iconView.setId(iconView.hashCode());
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(ActionView.scaleSize(64), ActionView.scaleSize(64));
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconParams.setMargins(ActionView.scaleSize(20), ActionView.scaleSize(0), 0, ActionView.scaleSize(0));
        headerContainer.addView(iconView, iconParams);

        LinearLayout userInfoLayout = new LinearLayout(getContext());
        userInfoLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams userInfoParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        userInfoParams.addRule(RelativeLayout.RIGHT_OF, iconView.hashCode());
        userInfoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Leaves 15 scaled units between the icon and the text block.
        userInfoParams.leftMargin = ActionView.scaleSize(15);
        headerContainer.addView(userInfoLayout, userInfoParams);

        LinearLayout usernameLayout = new LinearLayout(getContext());
        usernameLayout.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams usernameLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        userInfoLayout.addView(usernameLayout, usernameLayoutParams);

        SelectableButton accountLabel = createTextView(-8421505, ActionView.scaleTextSize(22), 1723672464);
        LinearLayout.LayoutParams accountLabelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        usernameLayout.addView(accountLabel, accountLabelParams);

        // Empty until setTitle; single-line so a long title stays on one line instead of wrapping.
        titleText = createTextView(-13421773, ActionView.scaleTextSize(24), 0);
        titleText.setSingleLine(true);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        usernameLayout.addView(titleText, titleParams);

        LinearLayout inviteCodeLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams inviteCodeParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Separates the second row from the first by 5 scaled units.
        inviteCodeParams.topMargin = ActionView.scaleSize(5);
        userInfoLayout.addView(inviteCodeLayout, inviteCodeParams);

        SelectableButton inviteCodeLabel = createTextView(-8421505, ActionView.scaleTextSize(22), 1723672465);
        LinearLayout.LayoutParams inviteLabelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        inviteCodeLayout.addView(inviteCodeLabel, inviteLabelParams);

        // Empty until setSubtitle supplies text.
        subtitleText = createTextView(-30720, ActionView.scaleTextSize(24), 0);
        LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        inviteCodeLayout.addView(subtitleText, subtitleParams);

        ImageView divider = new ImageView(getContext());
        divider.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(1188990633));
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Draws the divider along the header's lower edge.
        dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        dividerParams.setMargins(ActionView.scaleSize(20), 0, ActionView.scaleSize(20), 0);
        headerContainer.addView(divider, dividerParams);

        RelativeLayout contentContainer = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The anchor is id 1, the header.
        contentParams.addRule(RelativeLayout.BELOW, 1);
        contentParams.addRule(RelativeLayout.ABOVE, 2);
        container.addView(contentContainer, contentParams);

        LinearLayout buttonContainer = new LinearLayout(getContext());
        // The password field, loading row and forgotPasswordText name this hashCode in their ABOVE
        // rules.
        buttonContainer.setId(buttonContainer.hashCode());
        buttonContainer.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams buttonContainerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Pins the buttons to the bottom of the content area. Everything else is placed relative
        // to them.
        buttonContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentContainer.addView(buttonContainer, buttonContainerParams);

        actionButton = new TextButton(getContext(), clickListener);
        actionButton.setTextResource(-787089729);
        actionButton.setTextColor(Color.WHITE);
        actionButton.setBackgroundDrawable(ThemeUtil.createStateDrawable(-2078485169, -2078495842));
        // Full width minus 20 scaled units on each side, 65 tall.
        LinearLayout.LayoutParams actionButtonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ActionView.scaleSize(65));
        actionButtonParams.setMargins(ActionView.scaleSize(20), 0, ActionView.scaleSize(20), 0);
        buttonContainer.addView(actionButton, actionButtonParams);

        RelativeLayout linkContainer = new RelativeLayout(getContext());
        // An 85-unit row with leftLinkText pinned left and rightLinkText pinned right. Both are
        // vertically centred and stay empty until setLeftLink and setRightLink.
        LinearLayout.LayoutParams linkContainerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ActionView.scaleSize(85));
        buttonContainer.addView(linkContainer, linkContainerParams);

        leftLinkText = createTextView(Color.BLACK, ActionView.scaleTextSize(20), 0);
        RelativeLayout.LayoutParams leftLinkParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftLinkParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftLinkParams.addRule(RelativeLayout.CENTER_VERTICAL);
        leftLinkParams.leftMargin = ActionView.scaleSize(20);
        linkContainer.addView(leftLinkText, leftLinkParams);

        rightLinkText = createTextView(Color.BLACK, ActionView.scaleTextSize(20), 0);
        RelativeLayout.LayoutParams rightLinkParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Mirrors the left link.
        rightLinkParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightLinkParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightLinkParams.rightMargin = ActionView.scaleSize(20);
        linkContainer.addView(rightLinkText, rightLinkParams);

        passwordInput = new InputField(getContext());
        // Starts INVISIBLE, so it keeps its space above the buttons but shows nothing until
        // setInputVisible(true).
        passwordInput.setVisibility(View.INVISIBLE);
        passwordInput.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(-1866562052));
        passwordInput.setPadding(ActionView.scaleSize(20), 0, 0, 0);
        passwordInput.setTextColor(-13421773);
        passwordInput.setTextSize(ActionView.scaleTextSize(18));
        // The text class plus the password variation masks typed characters.
        passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        RelativeLayout.LayoutParams passwordInputParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ActionView.scaleSize(55));
        passwordInputParams.addRule(RelativeLayout.ABOVE, buttonContainer.hashCode());
        // The bottom margin of 18 keeps a gap between the field and the button block below it.
        passwordInputParams.setMargins(ActionView.scaleSize(20), 0, ActionView.scaleSize(20), ActionView.scaleSize(18));
        contentContainer.addView(passwordInput, passwordInputParams);

        errorText = createTextView(Color.LTGRAY, ActionView.scaleTextSize(22), 0);
        // Starts hidden like the password field; setInputVisible always switches the two together.
        errorText.setVisibility(View.INVISIBLE);
        errorText.setTextResource(1723672466);
        RelativeLayout.LayoutParams errorTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        errorTextParams.addRule(RelativeLayout.ABOVE, passwordInput.hashCode());
        errorTextParams.setMargins(ActionView.scaleSize(20), 0, 0, ActionView.scaleSize(5));
        contentContainer.addView(errorText, errorTextParams);

        loadingContainer = new LinearLayout(getContext());
        // GONE at first, so it takes no space until setLoading or setLoadingIndicator shows it.
        loadingContainer.setVisibility(View.GONE);
        loadingContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams loadingContainerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        loadingContainerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingContainerParams.addRule(RelativeLayout.ABOVE, buttonContainer.hashCode());
        // Same rules and margin as forgotPasswordText, so both occupy the same spot; the loading
        // setters hide that text whenever they show this row.
        loadingContainerParams.bottomMargin = ActionView.scaleSize(50);
        contentContainer.addView(loadingContainer, loadingContainerParams);

        loadingView = new ImageView(getContext());
        // This image is the view startLoading rotates.
        loadingView.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(-157130200));
        LinearLayout.LayoutParams loadingViewParams = new LinearLayout.LayoutParams(ActionView.scaleSize(35), ActionView.scaleSize(35));
        loadingContainer.addView(loadingView, loadingViewParams);

        SelectableButton loadingText = createTextView(-13421773, ActionView.scaleTextSize(24), -1821407246);
        LinearLayout.LayoutParams loadingTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        loadingTextParams.leftMargin = ActionView.scaleSize(8);
        loadingTextParams.gravity = Gravity.CENTER_VERTICAL;
        loadingContainer.addView(loadingText, loadingTextParams);

        forgotPasswordText = createTextView(-13421773, ActionView.scaleTextSize(24), -1821407245);
        // GONE until setForgotPasswordVisible(true).
        forgotPasswordText.setVisibility(View.GONE);
        RelativeLayout.LayoutParams forgotPasswordTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        forgotPasswordTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        forgotPasswordTextParams.addRule(RelativeLayout.ABOVE, buttonContainer.hashCode());
        forgotPasswordTextParams.bottomMargin = ActionView.scaleSize(50);
        contentContainer.addView(forgotPasswordText, forgotPasswordTextParams);
    }

    public int getButtonId() {
        // Returns the button's identity hash rather than getId(); a caller matching clicks in the
        // shared listener must compare against this value.
        return this.actionButton.hashCode();
    }

    public void setIconDrawable(Drawable drawable) {
        // Null leaves the current icon. The drawable is set as the background, so it is stretched
        // to the 64x64 scaled box.
        if (drawable != null) {
            this.iconView.setBackgroundDrawable(drawable);
        }
    }

    public void setTitle(String title) {
        // Null keeps the previous title.
        if (title != null) {
            this.titleText.setText(title);
        }
    }

    public void setInputVisible(boolean visible) {
        // The password field and errorText always move together; INVISIBLE keeps their space
        // reserved rather than collapsing it.
        if (visible) {
            this.errorText.setVisibility(View.VISIBLE);
            this.passwordInput.setVisibility(View.VISIBLE);
        } else {
            this.errorText.setVisibility(View.INVISIBLE);
            this.passwordInput.setVisibility(View.INVISIBLE);
        }
    }

    public String getPassword() {
        // Returns the current text, possibly empty, even while the field is hidden.
        return this.passwordInput.getText().toString();
    }

    public void setSubtitle(String subtitle) {
        if (subtitle != null) {
            // The resource string is appended after the given text, so a subtitle of "ABC" shows
            // "ABC" followed by that string. Null leaves the previous text.
            String text = ResourceManager.getInstance().getString(-1408677138);
            subtitleText.setText(subtitle + text);
        }
    }

    public void setButtonEnabled(boolean enabled) {
        // Enabling reapplies the state drawable that initViews used, and disabling swaps in a
        // single drawable. The button text is never touched, and a background set by
        // setButtonState(false) is overwritten by setButtonEnabled(true).
        if (enabled) {
            this.actionButton.setBackgroundDrawable(ThemeUtil.createStateDrawable(-2078485169, -2078495842));
            this.actionButton.setEnabled(true);
        } else {
            this.actionButton.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(132842053));
            this.actionButton.setEnabled(false);
        }
    }

    /**
     * A fresh RotateAnimation is made on each call: a full turn around the view's own centre every
     * 1200 ms, at a linear rate, repeating without end. Calling it again replaces the field.
     * The earlier animation is replaced on the view by startAnimation.
     */
    public void startLoading() {
        this.rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        this.rotateAnimation.setInterpolator(new LinearInterpolator());
        this.rotateAnimation.setRepeatCount(Animation.INFINITE);
        this.rotateAnimation.setDuration(1200);
        this.loadingView.startAnimation(this.rotateAnimation);
    }

    public void setLeftLink(String text) {
        // String.format inserts the argument into a resource template before Html.fromHtml parses
        // the result, so the argument's own characters are parsed as HTML too. Null leaves the
        // link text unchanged.
        if (text != null) {
            String template = ResourceManager.getInstance().getString(1723672467);
            leftLinkText.setText(Html.fromHtml(String.format(template, text)));
        }
    }

    public void setButtonState(boolean state) {
        // Changes background and label together but never the enabled flag; true restores the
        // drawable pair and label used at construction.
        if (state) {
            this.actionButton.setBackgroundDrawable(ThemeUtil.createStateDrawable(-2078485169, -2078495842));
            this.actionButton.setTextResource(-787089729);
        } else {
            this.actionButton.setBackgroundDrawable(ThemeUtil.createStateDrawable(246113291, 2007015291));
            this.actionButton.setTextResource(-490847380);
        }
    }

    public void stopLoading() {
        // The null check makes a repeated stopLoading, or one with no prior startLoading, do
        // nothing. Clearing the field afterwards records that no spinner is running.
        if (this.rotateAnimation != null) {
            this.loadingView.clearAnimation();
            this.rotateAnimation.setFillAfter(false);
            this.rotateAnimation = null;
        }
    }

    public void setRightLink(String text) {
        // Same as setLeftLink, with a different template resource.
        if (text != null) {
            String template = ResourceManager.getInstance().getString(1723672468);
            rightLinkText.setText(Html.fromHtml(String.format(template, text)));
        }
    }

    public void setLoading(boolean loading) {
        // Passing false only hides the loading row and stops the spinner. The field and errorText
        // stay hidden until setInputVisible(true) is called.
        if (loading) {
            setInputVisible(false);
            this.loadingContainer.setVisibility(View.VISIBLE);
            setForgotPasswordVisible(false);
            startLoading();
        } else {
            this.loadingContainer.setVisibility(View.GONE);
            stopLoading();
        }
    }

    public void setLoadingIndicator(boolean loading) {
        // Same as setLoading, except the password field and errorText keep their current
        // visibility.
        if (loading) {
            this.loadingContainer.setVisibility(View.VISIBLE);
            setForgotPasswordVisible(false);
            startLoading();
        } else {
            this.loadingContainer.setVisibility(View.GONE);
            stopLoading();
        }
    }

    public void setForgotPasswordVisible(boolean visible) {
        // GONE, not INVISIBLE, so the hidden text takes no space. Nothing here hides the loading
        // row, so showing this text while loading places both in the same spot.
        if (visible) {
            this.forgotPasswordText.setVisibility(View.VISIBLE);
        } else {
            this.forgotPasswordText.setVisibility(View.GONE);
        }
    }
}
