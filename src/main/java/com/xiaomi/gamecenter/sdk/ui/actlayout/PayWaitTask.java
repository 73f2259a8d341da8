package com.xiaomi.gamecenter.sdk.ui.actlayout;

import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;
import com.xiaomi.gamecenter.sdk.protocol.ChargeOrder;

/**
 * The flow for ViewPayWaitPage. It keeps the order id in tradeId; paid and owned orders both end
 * in onPaySuccess.
 */
final class PayWaitTask extends PayWaitFlow {
    final ViewPayWaitPage owner;

    PayWaitTask(ViewPayWaitPage owner, MiBuyInfoOnline buyInfo) {
        super(owner, buyInfo);
        this.owner = owner;
    }

    @Override
    String keptOrderId() {
        return owner.tradeId;
    }

    @Override
    void keepOrder(ChargeOrder order) {
        owner.tradeId = order.getOrderId();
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
        owner.onPaySuccess();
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
