package com.xiaomi.gamecenter.sdk.ui.actlayout;

import com.xiaomi.gamecenter.sdk.entry.ChargeSubjectType;
import com.xiaomi.gamecenter.sdk.protocol.ChargeTypeManager;
import com.xiaomi.gamecenter.sdk.protocol.PayParams;
import com.xiaomi.gamecenter.sdk.protocol.PayUrl;
import com.xiaomi.gamecenter.sdk.protocol.ProtocolClient;

/**
 * Asks the server for the pay page of the order in the screen's extras ("orderId", amount
 * "mili") and hands its URL, or null, to the handler as 30000.
 */
final class PayRequestThread extends Thread {
    final ViewPayComForAli owner;

    PayRequestThread(ViewPayComForAli owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The extras are read on this worker thread. A missing "mili" reads as 0.0.
        String orderId = owner.extras.getString("orderId");
        double mili = owner.extras.getDouble("mili");
        PayParams params = PayParams.create(owner.getContext(), ChargeTypeManager.ChargeType.ALIPAY,
                ChargeSubjectType.CHARGE_ONLY, orderId, mili, null);
        PayUrl payUrl = ProtocolClient.requestPayUrl(owner.getContext(), params);
        String url = payUrl == null ? null : payUrl.getPayUrl();
        // The message is sent even with a null URL, so the handler resets the layout instead of
        // waiting.
        owner.handler.sendMessage(owner.handler.obtainMessage(30000, url));
    }
}
