package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.AccountStore;
import com.xiaomi.gamecenter.sdk.LoginResult;
import com.xiaomi.gamecenter.sdk.protocol.ProtocolKeys;

/**
 * Drives the login dialog: 90002 fills in the kept account, 20000 signs in, 30000 is the sign-in's
 * answer (obj: the LoginResult, null when refused or unanswered), 90000 is the sign-in's timeout.
 */
final class LoginHandler extends Handler {
    /**
     * 30 seconds, in milliseconds.
     */
    static final long LOGIN_TIMEOUT = 30000;
    final ViewPayLoginDialog owner;

    LoginHandler(ViewPayLoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 90002:
                owner.loginView.setAccount(AccountStore.getInstance().get(ProtocolKeys.KEY_ACCOUNT));
                break;
            case 20000:
                // An empty account or password only shows the prompt; no sign-in starts and no
                // timeout is queued.
                if (owner.loginView.getAccount().length() == 0 || owner.loginView.getPassword().length() == 0) {
                    showPrompt();
                    break;
                }
                owner.setPromptVisible(false);
                // The timeout is queued before the task starts. That way a pending 90000 marks the
                // sign-in as still awaited when 30000 arrives.
                sendEmptyMessageDelayed(90000, LOGIN_TIMEOUT);
                owner.startLoginTask();
                break;
            case 30000:
                // An answer after the timeout is dropped: the prompt is already back.
                if (!hasMessages(90000))
                    break;
                owner.cancelTimeout();
                owner.hideProgress();
                if (msg.obj != null)
                    owner.onLoginSuccess((LoginResult) msg.obj);
                else
                    showPrompt();
                break;
            case 90000:
                owner.hideProgress();
                showPrompt();
                break;
        }
    }

    private void showPrompt() {
        owner.setPromptVisible(true);
        // PROMPTS[0] is shown for every failure: empty fields, refusal and timeout.
        Toast.makeText(owner.getContext(), ViewPayLoginDialog.PROMPTS[0], Toast.LENGTH_SHORT).show();
    }
}
