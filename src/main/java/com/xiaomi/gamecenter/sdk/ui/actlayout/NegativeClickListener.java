package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.DialogInterface;

/**
 * The exit dialog's negative button: stay on the pay page.
 */
final class NegativeClickListener implements DialogInterface.OnClickListener {
    final ViewAliPayWeb owner;

    NegativeClickListener(ViewAliPayWeb owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the dialog closes. No result is set, and the pay page stays open.
        dialog.dismiss();
    }
}
