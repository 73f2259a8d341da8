package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;

final class WaitPayHandler extends Handler {
    final ViewPayWaitPage owner;

    WaitPayHandler(ViewPayWaitPage owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10000:
                owner.showProgress();
                owner.startPayTask();
                break;
        }
    }
}
