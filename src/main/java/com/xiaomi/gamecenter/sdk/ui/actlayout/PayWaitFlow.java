package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.Context;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;
import com.xiaomi.gamecenter.sdk.entry.PayMode;
import com.xiaomi.gamecenter.sdk.protocol.ChargeOrder;
import com.xiaomi.gamecenter.sdk.protocol.ProtocolClient;
import com.xiaomi.gamecenter.sdk.protocol.QueryChargeOrderResult;
import com.xiaomi.gamecenter.sdk.protocol.ResultStatus;
import com.xiaomi.gamecenter.sdk.protocol.SessionCache;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.ActionResult;
import com.xiaomi.gamecenter.sdk.ui.ActionView;

/**
 * The purchase both wait pages run on their own thread: a session the server still holds, the
 * order, then the confirmation when the balance covers the price or the recharge when it does not.
 * Each sub-screen is waited for on lock with state 1 until the wait page resumes.
 */
abstract class PayWaitFlow implements Runnable {
    /** Order status of a one-time product the user already owns. */
    private static final int STATUS_OWNED = 2;
    final ActionView page;
    final MiBuyInfoOffline buyInfo;
    final Object lock = new Object();
    /**
     * Written under lock: 1 while a sub-screen is awaited, 0 otherwise.
     */
    int state;

    PayWaitFlow(ActionView page, MiBuyInfoOffline buyInfo) {
        this.page = page;
        this.buyInfo = buyInfo;
    }

    abstract String keptOrderId();

    abstract void keepOrder(ChargeOrder order);

    abstract void onWaiting();

    abstract void onOwned();

    abstract void onDone();

    abstract void onFailed();

    abstract void onRetry();

    @Override
    public void run() {
        // The waiting state is shown before any network call.
        onWaiting();
        try {
            pay(page.getContext());
        } catch (InterruptedException e) {
            // An interrupt while a sub-screen is awaited ends the purchase as failed.
            onFailed();
        }
    }

    private void pay(Context context) throws InterruptedException {
        // The stored cache is read only when nothing is cached in memory.
        if (SessionCache.getCached() == null)
            SessionCache.readCache();
        SessionCache session = SessionCache.getCached();
        if (session != null) {
            // The server may have dropped the cached session: ask before ordering.
            ResultStatus status = ProtocolClient.fetchResultStatus(context, session.getUserId(), session.getSession());
            // No answer at all fails the purchase; it does not lead to a new login.
            if (status == null) {
                onFailed();
                return;
            }
            // Any errcode other than 200 drops the session, so the login dialog follows.
            if (status.getErrcode() != 200)
                SessionCache.clearCache();
        }
        // The login dialog opens only when there is no session, and anything but ACTION_OK from it
        // fails the purchase.
        if (SessionCache.getCached() == null
                && startAndWait(ViewPayLoginDialog.class, new Bundle()) != ActionResult.ACTION_OK) {
            onFailed();
            return;
        }
        // A retry after a recharge asks after the order it already has.
        String orderId = keptOrderId();
        if (orderId != null) {
            // Only the server's paid flag counts; the kept order is never paid again here.
            if (isPaid(context, orderId))
                onDone();
            else
                onFailed();
            return;
        }
        ChargeOrder order = ProtocolClient.createChargeOrder(context, buyInfo.getProductCode(),
                buyInfo.getCpOrderId(), buyInfo.getCount());
        // Both calls are made even when the order came back null.
        Double balance = ProtocolClient.queryBalance(context);
        if (order == null || balance == null) {
            onFailed();
            return;
        }
        // An owned product ends as a success without asking for payment.
        if (order.getStatus() == STATUS_OWNED) {
            onOwned();
            return;
        }
        // The order is kept before any sub-screen opens, so a retry after a recharge finds it
        // through keptOrderId.
        keepOrder(order);
        Bundle extras = new Bundle();
        // A balance equal to the price counts as enough.
        if (balance >= order.getPrice()) {
            // The password is asked for unless the pay mode is simple.
            extras.putBoolean("NeedAuth", MiCommplatform.getInstance().getAppInfo().getPayMode() != PayMode.simple);
            extras.putString("CoinName", buyInfo.getProductCode());
            extras.putDouble("mili", order.getPrice());
            extras.putDouble("userBanlance", balance);
            if (startAndWait(ViewPayInputPassProps.class, extras) == ActionResult.ACTION_OK
                    && isPaid(context, order.getOrderId()))
                onDone();
            else
                onFailed();
        } else {
            extras.putString("orderId", order.getOrderId());
            // Only the shortfall is recharged. For example, price 10.0 and balance 3.5 give 6.5.
            extras.putDouble("mili", order.getPrice() - balance);
            // A finished recharge does not pay the order; onRetry lets the page run the flow again
            // on the kept order.
            if (startAndWait(ViewPayComForAli.class, extras) == ActionResult.ACTION_OK)
                onRetry();
            else
                onFailed();
        }
    }

    private static boolean isPaid(Context context, String orderId) {
        QueryChargeOrderResult result = ProtocolClient.queryChargeOrder(context, orderId);
        // A missing answer counts as unpaid.
        return result != null && result.getPaid();
    }

    private ActionResult startAndWait(Class<? extends ActionView> screen, Bundle extras)
            throws InterruptedException {
        // The screen is started with no callback; its result is read from the action once it is
        // done.
        ActionTransfor action = ActionTransfor.startAction(page.getContext(), screen, extras, null);
        synchronized (lock) {
            state = 1;
            // The loop rechecks isDone after every wakeup. Whoever ends the sub-screen has to
            // notify lock, or this thread never wakes.
            while (!action.isDone())
                lock.wait();
            state = 0;
        }
        return action.getResult();
    }
}
