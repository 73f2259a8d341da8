package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;

/**
 * 10000 and 10004 (retry after a recharge) start the pay task; 10003 shows the progress while it works.
 */
final class WaitPropsHandler extends Handler {
    final ViewPayWaitPageProps owner;

    WaitPropsHandler(ViewPayWaitPageProps owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // This page retries with 10004, not 10002; other codes are ignored.
        switch (msg.what) {
            case 10000:
            case 10004:
                owner.startPayTask();
                break;
            case 10003:
                owner.showProgress();
                break;
        }
    }
}
