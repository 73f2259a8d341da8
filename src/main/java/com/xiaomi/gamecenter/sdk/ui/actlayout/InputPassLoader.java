package com.xiaomi.gamecenter.sdk.ui.actlayout;

import com.xiaomi.gamecenter.sdk.protocol.SessionCache;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.ActionResult;

import org.json.JSONObject;

/**
 * Checks the typed password for the cached session's account (POST /checkpass): right confirms
 * with ACTION_OK 0, wrong (or no answer) enables the button again and shows the forgot-password line.
 */
final class InputPassLoader extends Thread {
    final ViewPayInputPassProps owner;
    private final String password;

    InputPassLoader(ViewPayInputPassProps owner) {
        this.owner = owner;
        // The password is read and the loading indicator switched on here, on the thread that
        // creates the loader, so run() never touches the view.
        this.password = owner.passView.getPassword();
        owner.passView.setLoadingIndicator(true);
    }

    @Override
    public void run() {
        boolean passed = false;
        // With no cached session, the calls below throw inside the try, and the outcome counts as
        // a wrong password.
        SessionCache cache = SessionCache.getCached();
        try {
            JSONObject body = new JSONObject();
            body.put("uid", cache.getUserId());
            body.put("session", cache.getSession());
            body.put("password", password);
            // post returns null when the HTTP status or the errcode is not 200, so any refusal
            // reads as a wrong password.
            passed = LoginAuthThread.post("/checkpass", body) != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        final boolean ok = passed;
        // The view changes run on owner.handler's thread, not on this worker thread.
        owner.handler.post(new Runnable() {
            @Override
            public void run() {
                owner.passView.setLoadingIndicator(false);
                if (ok) {
                    owner.setActionResult(ActionResult.ACTION_OK, 0);
                    owner.finish(owner.getContext());
                } else {
                    owner.passView.setButtonEnabled(true);
                    owner.passView.setForgotPasswordVisible(true);
                }
            }
        });
    }
}
