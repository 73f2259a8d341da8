package com.xiaomi.gamecenter.sdk.ui.actlayout;

/**
 * The same order query as QueryThread, without a progress dialog; ends with 60000.
 */
final class CheckThread extends QueryThread {

    CheckThread(ViewPayComForAli owner) {
        // 60000 makes PayComHandler skip closing the progress dialog, which it does for 50000.
        super(owner, 60000);
    }
}
