/*
 * An ActionView screen that confirms a payment on a centred panel over a dimmed background, filled
 * from the data action's extras. The constructor keeps those extras and posts message 10000 to an
 * InputPassHandler built with this view. loadPassInfo fills the panel and sets needAuth, and
 * startAuthCheck starts an InputPassLoader. A click on the panel's button posts message 20000 when
 * needAuth is set, and otherwise finishes with ACTION_OK. The Back key cancels with code -12.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.component.PasswordInputLayout;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;
import com.xiaomi.gamecenter.sdk.protocol.SessionCache;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.ActionResult;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.DataAction;
import com.xiaomi.gamecenter.sdk.ui.ActionView;

public class ViewPayInputPassProps extends ActionView implements OnClickListener {
    Bundle extras;
    /**
     * Created at field initialisation, which runs before the constructor body, so the handler
     * exists when message 10000 is posted.
     */
    Handler handler = new InputPassHandler(this);
    PasswordInputLayout passView;
    /**
     * Stays false until loadPassInfo reads "NeedAuth", and stays false when extras is null, so a
     * click before then finishes with ACTION_OK.
     */
    private boolean needAuth;
    private DataAction dataAction;

    public ViewPayInputPassProps(Context context, Intent intent) {
        super(context, intent);
        dataAction = super.getDataAction();
        // extras stays null without a data action; loadPassInfo then sets only the icon.
        if (dataAction != null)
            extras = dataAction.extras;
        // Only queues the message; the handler deals with it later, after the constructor has
        // returned.
        handler.sendEmptyMessage(10000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back consumes the key, reports a cancel with code -12 and closes; every other key
        // returns false so it is not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setActionResult(ActionResult.ACTION_CANCEL, -12);
            finish(getContext());
            return true;
        }
        return false;
    }

    @Override
    protected void initTitleView() {
        titleView.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onConfigChanged(Configuration newConfig) {
    }

    @Override
    protected View createContentView() {
        if (MiCommplatform.getInstance().getAppInfo().getOrientation() == ScreenOrientation.horizontal)
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        RelativeLayout layout = new RelativeLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutParams);

        passView = new PasswordInputLayout(getContext(), this);
        // The panel is 460 by 425 design units, scaled by scaleSize, and centred in the
        // full-screen layout.
        LayoutParams pvLayoutParams = new LayoutParams(scaleSize(460), scaleSize(425));
        pvLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(passView, pvLayoutParams);

        return layout;
    }

    @Override
    protected void onViewResumed() {
    }

    @Override
    protected void onViewPaused() {
    }

    @Override
    protected LayoutParams createBackgroundParams() {
        // ARGB colour with alpha 0x50 (80 of 255, about 31%) over black, which dims whatever lies
        // behind the panel.
        backgroundView.setBackgroundColor(0x50000000);
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == passView.getButtonId()) {
            // With needAuth set, the view does not finish here; it only posts 20000, and the
            // outcome is left to the handler.
            if (needAuth)
                handler.sendEmptyMessage(20000);
            else {
                setActionResult(ActionResult.ACTION_OK, 0);
                finish(getContext());
            }
        }

    }

    final void loadPassInfo() {
        // The icon is this app's own launcher icon. A NameNotFoundException is only logged, the
        // icon stays unset, and the extras below are still read.
        try {
            PackageManager pm = getContext().getPackageManager();
            PackageInfo info = pm.getPackageInfo(getContext().getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Drawable iconDrawable = info.applicationInfo.loadIcon(pm);
            passView.setIconDrawable(iconDrawable);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        if (extras != null) {
            // Missing keys give false, null, 0.0 and 0.0. String.valueOf on a double always shows
            // a decimal part, so a "mili" of 6 is shown as "6.0".
            needAuth = extras.getBoolean("NeedAuth");
            String coinName = extras.getString("CoinName");
            double mili = extras.getDouble("mili");
            double userBanlance = extras.getDouble("userBanlance");
            // The password input is shown exactly when authentication is needed.
            if (needAuth)
                passView.setInputVisible(true);
            else
                passView.setInputVisible(false);
            passView.setTitle(coinName);
            passView.setSubtitle(String.valueOf(mili));
            passView.setLeftLink(String.valueOf(userBanlance));

            SessionCache cache = SessionCache.getCached();
            // The nickname is shown only when a session has already been cached.
            if (cache != null)
                passView.setRightLink(cache.getNickname());
        }

    }

    final void startAuthCheck() {
        // The button is disabled before the loader thread starts, so repeated taps cannot start a
        // second check while the first is running.
        passView.setButtonEnabled(false);
        new InputPassLoader(this).start();
    }
}
