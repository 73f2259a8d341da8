package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;

/**
 * Drives the confirmation screen: 10000 loads the pass info, 20000 checks the typed password.
 */
final class InputPassHandler extends Handler {
    final ViewPayInputPassProps owner;

    InputPassHandler(ViewPayInputPassProps owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other message code is ignored.
        switch (msg.what) {
            case 10000:
                // 10000 and 20000 only call the screen; the work itself happens there.
                owner.loadPassInfo();
                break;
            case 20000:
                owner.startAuthCheck();
                break;
        }
    }
}
