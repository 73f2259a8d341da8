/*
 * A login dialog that shows an account and password panel centred over a dimmed background and
 * reports its outcome as an action result. The constructor takes the data action's extras, or an
 * empty bundle, then sets the links' visibility, logs an open event and posts message 90002 to a
 * LoginHandler. onClick dispatches on the id of the clicked view: it requeues message 20000, opens
 * a web page, or cancels with code -106. startLoginTask shows a non-cancelable progress dialog and
 * starts a LoginAuthThread, and hideProgress dismisses that dialog. onLoginSuccess stores the
 * account, puts the token and session into extras, caches the session, then finishes with
 * ACTION_OK.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.AccountStore;
import com.xiaomi.gamecenter.sdk.EventTracker;
import com.xiaomi.gamecenter.sdk.LoginResult;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.ResourceManager;
import com.xiaomi.gamecenter.sdk.component.AccountInputLayout;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiGameType;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;
import com.xiaomi.gamecenter.sdk.protocol.ProtocolKeys;
import com.xiaomi.gamecenter.sdk.protocol.SessionCache;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.ActionResult;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.DataAction;
import com.xiaomi.gamecenter.sdk.ui.ActionView;

public class ViewPayLoginDialog extends ActionView implements OnClickListener {
    /**
     * Filled during static initialisation, so ResourceManager must be able to give strings when
     * this class is first loaded.
     */
    final static String[] PROMPTS = new String[] {
            ResourceManager.getInstance().getString(-360541314),
    };
    /**
     * When false, Back is ignored and returns false, so the dialog cannot be closed from the
     * keyboard.
     */
    boolean backEnabled = true;
    AccountInputLayout loginView;
    private Bundle extras;
    private ProgressDialog progressDialog;
    private AccountStore accountManager;
    Handler loginHandler = new LoginHandler(this);
    private DataAction dataAction;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels with code -12 only while backEnabled is true.
        if (keyCode == KeyEvent.KEYCODE_BACK && backEnabled) {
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
        // Only request 1 with RESULT_OK is handled. The account and "reg_password" saved in
        // AccountStore are put into the fields, a null value leaves its field alone, and focus
        // moves to the account input either way.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String account = accountManager.get(ProtocolKeys.KEY_ACCOUNT);
            String password = accountManager.get("reg_password");
            if (account != null) {
                loginView.setAccount(account);
            }
            if (password != null) {
                loginView.setPassword(password);
            }
            loginView.focusAccountInput();
        }
    }

    @Override
    public void onConfigChanged(Configuration newConfig) {
    }

    @Override
    protected View createContentView() {
        // Landscape is forced only when the app is set to horizontal; otherwise the orientation is
        // left as it is.
        if (MiCommplatform.getInstance().getAppInfo().getOrientation() == ScreenOrientation.horizontal)
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        RelativeLayout layout = new RelativeLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutParams);

        RelativeLayout blackBoard = new RelativeLayout(getContext());
        blackBoard.setBackgroundColor(0xff898989);
        // The drawable set here replaces the colour set on the line above as the board's
        // background.
        blackBoard.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(1340804764));
        LayoutParams bbLayoutParams = new LayoutParams(scaleSize(460), scaleSize(450));
        bbLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(blackBoard, bbLayoutParams);

        loginView = new AccountInputLayout(getContext(), this);
        // The panel has the same 460 by 450 scaled size as the board, so it fills it.
        LayoutParams bvLayoutParams = new LayoutParams(scaleSize(460), scaleSize(450));
        blackBoard.addView(loginView, bvLayoutParams);

        return layout;
    }

    @Override
    protected void onViewResumed() {
    }

    @Override
    protected void onViewPaused() {
    }

    public ViewPayLoginDialog(Context context, Intent intent) {
        super(context, intent);
        dataAction = super.getDataAction();
        // With no data action or no extras, an empty bundle stands in, as updateButtons and
        // onLoginSuccess read and write it.
        if (dataAction != null)
            extras = dataAction.extras;
        if (extras == null)
            extras = new Bundle();
        // updateButtons dereferences loginView and extras, so both must exist by this point;
        // extras is ensured just above.
        updateButtons();
        // Assigned here because onActivityResult and onLoginSuccess read and write the store.
        accountManager = AccountStore.getInstance();
        // The event codes sent to EventTracker are 1 here, 5 on success, 3 for the register link
        // and 10 for the primary button.
        EventTracker.track(getContext(), "gamexm_sdk_login", 1, null);
        loginHandler.sendEmptyMessage(90002);
    }

    @Override
    protected RelativeLayout.LayoutParams createBackgroundParams() {
        backgroundView.setBackgroundColor(0x50000000);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The params already span the parent, so centring only matters if the sizes change.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    void onLoginSuccess(LoginResult loginResult) {
        // The account is stored and committed first, so it is saved before the dialog finishes.
        accountManager.put(ProtocolKeys.KEY_ACCOUNT, loginView.getAccount());
        accountManager.commit();
        extras.putString(ProtocolKeys.KEY_TOKEN, loginResult.getToken());
        extras.putString(ProtocolKeys.KEY_SESSION, loginResult.getSessionData());
        EventTracker.track(getContext(), "gamexm_sdk_login", 5, null);

        SessionCache cache = SessionCache.parseAndCache(loginResult.getSessionData());
        // A welcome toast appears only when the session data parses; the nickname fills the
        // resource string's format placeholder.
        if (cache != null) {
            String welcome = ResourceManager.getInstance().getString(-1655221111);
            Toast.makeText(getContext(), String.format(welcome, cache.getNickname()), Toast.LENGTH_LONG).show();
        }
        setActionResult(ActionResult.ACTION_OK, 0);
        finish(getContext());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == loginView.getSecondaryButtonId()) {
            // Removing any pending 20000 before sending keeps at most one such message queued,
            // however fast the button is tapped.
            loginHandler.removeMessages(20000);
            loginHandler.sendEmptyMessage(20000);
        } else if (id == loginView.getPrimaryButtonId()) {
            // The pending 20000 is dropped here as well before a browser view of a resource URL is
            // opened; startActivity throws ActivityNotFoundException if no app can handle it.
            loginHandler.removeMessages(20000);
            EventTracker.track(getContext(), "gamexm_sdk_login", 10, null);
            Uri uri = Uri.parse(ResourceManager.getInstance().getString(1306899921));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            getContext().startActivity(intent);
        } else if (id == loginView.getRegisterLinkId()) {
            EventTracker.track(getContext(), "gamexm_sdk_login", 3, null);
            Uri uri = Uri.parse(ResourceManager.getInstance().getString(-1065434729));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            getContext().startActivity(intent);
        } else if (id == loginView.getForgotLinkId()) {
            // This link closes the dialog with a cancel and code -106 instead of opening anything.
            setActionResult(ActionResult.ACTION_CANCEL, -106);
            finish(getContext());
        }
    }

    void setPromptVisible(boolean visible) {
        // Only enables or disables the panel's buttons; no visibility is changed.
        loginView.setButtonsEnabled(visible);
    }

    private void updateButtons() {
        // Links show only with "isButtonShow" true and an app info that is a weak account of type
        // online; a missing key counts as false. With the flag set but no app info, visibility is
        // left unchanged.
        if (extras.getBoolean("isButtonShow")) {
            MiAppInfo appInfo = MiCommplatform.getInstance().getAppInfo();
            if (appInfo != null) {
                if (appInfo.isWeakAccount() && appInfo.getAppType() == MiGameType.online)
                    loginView.setLinkVisible(true);
                else
                    loginView.setLinkVisible(false);
            }
        } else
            loginView.setLinkVisible(false);

    }

    final void startLoginTask() {
        // The progress dialog goes up before the thread starts, so it is showing for the whole
        // login.
        showProgress();
        new LoginAuthThread(this).start();
    }

    final void cancelTimeout() {
        if (loginHandler.hasMessages(90000))
            loginHandler.removeMessages(90000);
    }

    private void showProgress() {
        // A dialog is made only when none is held, and it cannot be cancelled, so only
        // hideProgress removes it.
        if (progressDialog == null) {
            String hint = ResourceManager.getInstance().getString(-1008732472);
            progressDialog = ProgressDialog.show(getContext(), null, hint);
            progressDialog.setCancelable(false);
        }
    }

    @SuppressWarnings({
            "deprecation"
    })
    final void hideProgress() {
        try {
            // Nulling after dismiss lets the next showProgress make a new dialog; a dialog that is
            // held but not showing is kept, and showProgress will not replace it.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
