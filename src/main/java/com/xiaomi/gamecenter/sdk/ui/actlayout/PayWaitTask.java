package com.xiaomi.gamecenter.sdk.ui.actlayout;

import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

final class PayWaitTask implements Runnable {
    final ViewPayWaitPage owner;
    final MiBuyInfoOnline buyInfo;
    final Object lock = new Object();
    int state;
    Thread thread;

    PayWaitTask(ViewPayWaitPage owner, MiBuyInfoOnline buyInfo) {
        this.owner = owner;
        this.buyInfo = buyInfo;
    }

    @Override
    public void run() {
        thread = Thread.currentThread();
    }
}
