package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.DialogInterface;

import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.ActionResult;

/**
 * The exit dialog's positive button: leave the pay page, as a cancel by the user.
 */
final class PositiveClickListener implements DialogInterface.OnClickListener {
    final ViewAliPayWeb owner;

    PositiveClickListener(ViewAliPayWeb owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // ACTION_CANCEL makes PayComHandler run a check in the waiting state, when autoQuery is
        // on, instead of the query under a progress dialog.
        owner.setActionResult(ActionResult.ACTION_CANCEL, -12);
        owner.closeView(owner.getContext());
    }
}
