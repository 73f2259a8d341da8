package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Handler;
import android.os.Message;

import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.ActionResult;

/**
 * The pay page's messages: 40000 loads the page, 30000 is the page's payResult (obj the page's
 * text), which closes the page; the recharge screen then asks the server for the order's state.
 */
final class WebHandler extends Handler {
    final ViewAliPayWeb owner;

    WebHandler(ViewAliPayWeb owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 40000:
                // Loading runs on the handler's thread.
                owner.loadPage();
                break;
            case 30000:
                // Any payResult closes the page as ACTION_OK with code 0, whatever the page's text
                // says. The server query decides whether the order is paid.
                owner.setActionResult(ActionResult.ACTION_OK, 0);
                owner.closeView(owner.getContext());
                break;
        }
    }
}
