package com.xiaomi.gamecenter.sdk.ui.actlayout;

import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;
import com.xiaomi.gamecenter.sdk.protocol.ChargeOrder;

/**
 * The flow for ViewPayWaitPageProps. It keeps the order id in orderId; a paid order ends in
 * onPayDone, an owned one in onPaySuccess.
 */
final class PayWaitPropsTask extends PayWaitFlow {
    final ViewPayWaitPageProps owner;

    PayWaitPropsTask(ViewPayWaitPageProps owner, MiBuyInfoOffline buyInfo) {
        super(owner, buyInfo);
        this.owner = owner;
    }

    @Override
    String keptOrderId() {
        return owner.orderId;
    }

    @Override
    void keepOrder(ChargeOrder order) {
        owner.orderId = order.getOrderId();
    }

    @Override
    void onWaiting() {
        owner.onPayWaiting();
    }

    @Override
    void onOwned() {
        owner.onPaySuccess();
    }

    @Override
    void onDone() {
        owner.onPayDone();
    }

    @Override
    void onFailed() {
        owner.onPayFailed();
    }

    @Override
    void onRetry() {
        owner.onPayRetry();
    }
}
