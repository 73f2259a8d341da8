package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.view.View;
import android.widget.TextView;

/**
 * Clicks on a record kind in the popup: choosing a kind closes the popup and lists that kind.
 */
final class LogClickListener implements View.OnClickListener {
    final ViewPayLog owner;

    LogClickListener(ViewPayLog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // recordView is null when no popup is shown.
        if (owner.recordView != null) {
            owner.recordView.dismiss();
        }
        // Each kind view must be a TextView with an Integer tag, or these casts throw.
        owner.showKind((Integer) v.getTag(), ((TextView) v).getText());
    }
}
