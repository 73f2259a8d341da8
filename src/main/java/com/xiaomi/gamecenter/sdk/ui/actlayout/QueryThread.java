package com.xiaomi.gamecenter.sdk.ui.actlayout;

import com.xiaomi.gamecenter.sdk.protocol.ProtocolClient;
import com.xiaomi.gamecenter.sdk.protocol.QueryChargeOrderResult;

/**
 * Asks the server for the state of the screen's order while the screen is active, up to
 * retryCount times a second apart; a paid order sets paySuccess. Ends with doneMessage to the
 * handler (50000: the query under the progress dialog).
 */
class QueryThread extends Thread {
    static final long RETRY_DELAY = 1000;
    final ViewPayComForAli owner;
    final int doneMessage;

    QueryThread(ViewPayComForAli owner) {
        this(owner, 50000);
    }

    QueryThread(ViewPayComForAli owner, int doneMessage) {
        this.owner = owner;
        this.doneMessage = doneMessage;
    }

    @Override
    public void run() {
        String orderId = owner.extras.getString("orderId");
        // The loop stops as soon as the screen is inactive. For example, retryCount 3 makes up to
        // 3 queries with 2 one-second sleeps between them; 0 makes none but still sends
        // doneMessage.
        for (int i = 0; i < owner.retryCount && owner.active; i++) {
            if (i > 0) {
                try {
                    Thread.sleep(RETRY_DELAY);
                } catch (InterruptedException e) {
                    // An interrupt ends the thread without sending any message.
                    return;
                }
            }
            QueryChargeOrderResult result = ProtocolClient.queryChargeOrder(owner.getContext(), orderId);
            if (result != null && result.getPaid()) {
                // This is written on this thread and read by the handler after doneMessage
                // arrives.
                owner.paySuccess = true;
                break;
            }
        }
        // An inactive screen gets no message.
        if (owner.active) {
            owner.handler.sendEmptyMessage(doneMessage);
        }
    }
}
