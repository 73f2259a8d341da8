package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;

/**
 * 10000 and 10002 (retry after a recharge) start the pay task; 10003 shows the progress while it works.
 */
final class WaitPayHandler extends Handler {
    final ViewPayWaitPage owner;

    WaitPayHandler(ViewPayWaitPage owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // 10002 is this page's retry code; other codes are ignored.
        switch (msg.what) {
            case 10000:
            case 10002:
                owner.startPayTask();
                break;
            case 10003:
                owner.showProgress();
                break;
        }
    }
}
