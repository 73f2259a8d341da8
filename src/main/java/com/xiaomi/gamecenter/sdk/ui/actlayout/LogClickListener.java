package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.view.View;

/**
 * Clicks on a record kind in the popup: choosing a kind closes the popup.
 */
final class LogClickListener implements View.OnClickListener {
    final ViewPayLog owner;

    LogClickListener(ViewPayLog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.recordView != null) {
            owner.recordView.dismiss();
        }
    }
}
