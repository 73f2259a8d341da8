package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.ActionResult;

/**
 * The recharge screen's messages: 20000 start, 90000 end without data, 70000 pay button,
 * 30000 the pay URL from PayRequestThread (obj, null when none), 50000 and 60000 the end of
 * QueryThread and CheckThread. It also takes the pay page's result.
 */
final class PayComHandler extends Handler implements ActionTransfor.Callback {
    final ViewPayComForAli owner;

    PayComHandler(ViewPayComForAli owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 20000:
                owner.resetPayLayout();
                break;
            case 90000:
                owner.finishWithResult();
                break;
            case 70000:
                // The pay button is disabled before the request starts, so another tap cannot
                // start a second request until the layout is reset.
                owner.payLayout.setPayEnabled(false);
                owner.startPay();
                break;
            case 30000:
                owner.dismissProgress();
                // Without a URL there is no pay page, so the layout returns to its start state.
                if (msg.obj == null) {
                    owner.resetPayLayout();
                } else {
                    Bundle extras = new Bundle();
                    extras.putString("url", (String) msg.obj);
                    // This handler is the callback, so the page's close arrives in onActionResult.
                    ActionTransfor.startAction(owner.getContext(), ViewAliPayWeb.class, extras, this);
                }
                break;
            case 50000:
                // Only 50000 has a progress dialog to close. Both messages then decide by
                // paySuccess.
                owner.dismissProgress();
                // fall through
            case 60000:
                if (owner.paySuccess) {
                    owner.finishWithResult();
                } else {
                    owner.resetPayLayout();
                }
                break;
        }
    }

    /**
     * The pay page closed: a page that reported its result is followed by a query under a
     * progress dialog; a page the user left, by a check in the waiting state.
     */
    @Override
    public void onActionResult(ActionResult result, int code, Bundle extras) {
        // A screen that is no longer active ignores the page's result.
        if (!owner.active) {
            return;
        }
        // Without autoQuery the server is not asked; the layout just resets.
        if (!owner.autoQuery) {
            owner.resetPayLayout();
        } else if (result == ActionResult.ACTION_OK) {
            owner.startQuery();
        } else {
            owner.payLayout.setWaiting(true);
            owner.startCheck();
        }
    }
}
