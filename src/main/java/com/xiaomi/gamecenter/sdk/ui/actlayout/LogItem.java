package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.graphics.drawable.Drawable;

/**
 * One spending record: icon, name, time and amount, as a row of the records list shows them.
 */
final class LogItem {
    /**
     * LogAdapter reads these fields directly, and any field left unset stays null.
     */
    Drawable icon;
    String name;
    String time;
    String amount;

    void setIcon(Drawable icon) {
        this.icon = icon;
    }

    void setName(String name) {
        this.name = name;
    }

    void setTime(String time) {
        this.time = time;
    }

    void setAmount(String amount) {
        this.amount = amount;
    }
}
