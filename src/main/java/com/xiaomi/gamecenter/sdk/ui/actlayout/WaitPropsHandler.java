package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;

final class WaitPropsHandler extends Handler {
    final ViewPayWaitPageProps owner;

    WaitPropsHandler(ViewPayWaitPageProps owner) {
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
