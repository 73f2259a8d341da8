package com.xiaomi.gamecenter.sdk.ui.actlayout;

import com.xiaomi.gamecenter.sdk.protocol.PayRecord;
import com.xiaomi.gamecenter.sdk.protocol.ProtocolClient;

import java.util.ArrayList;

/**
 * Asks the server for the user's records and hands them to the records screen on its main thread;
 * with no session or no answer the list stays empty.
 */
final class LogLoadThread extends Thread {
    final ViewPayLog owner;

    LogLoadThread(ViewPayLog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // This network call runs on the worker thread.
        final ArrayList<PayRecord> records = ProtocolClient.queryPayRecords(owner.getContext());
        owner.handler.post(new Runnable() {
            @Override
            public void run() {
                // records is assigned and the list filled on the handler's thread, so the list is
                // only touched there.
                owner.records = records;
                owner.fillList();
            }
        });
    }
}
