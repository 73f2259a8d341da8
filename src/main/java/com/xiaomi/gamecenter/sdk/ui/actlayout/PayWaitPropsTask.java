package com.xiaomi.gamecenter.sdk.ui.actlayout;

import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;

final class PayWaitPropsTask implements Runnable {
    final ViewPayWaitPageProps owner;
    final MiBuyInfoOffline buyInfo;
    final Object lock = new Object();
    int state;
    Thread thread;

    PayWaitPropsTask(ViewPayWaitPageProps owner, MiBuyInfoOffline buyInfo) {
        this.owner = owner;
        this.buyInfo = buyInfo;
    }

    @Override
    public void run() {
        thread = Thread.currentThread();
    }
}
