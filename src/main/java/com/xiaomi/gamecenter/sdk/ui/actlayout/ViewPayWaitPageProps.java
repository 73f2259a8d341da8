/*
 * A blank full-screen page over a dimmed background that waits on an offline item purchase and
 * finishes with its result. The constructor reads a MiBuyInfoOffline from the "BuyInfo" extra and
 * posts message 10000 to a WaitPropsHandler. startPayTask runs a PayWaitPropsTask on a new thread.
 * onPayWaiting, onPayRetry and onPayPending post messages 10003, 10004 and 10002. Three callbacks
 * end the page: onPayFailed with ACTION_FAIL -18003, onPaySuccess with ACTION_OK -18005, and
 * onPayDone with ACTION_OK 0. onViewResumed wakes the task when it is in state 1 and waiting on
 * its lock.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.xiaomi.gamecenter.sdk.EventTracker;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.ResourceManager;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.ActionResult;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.DataAction;
import com.xiaomi.gamecenter.sdk.ui.ActionView;

public class ViewPayWaitPageProps extends ActionView {
    /**
     * Created at field initialisation, so it exists when the constructor posts 10000.
     */
    private Handler handler = new WaitPropsHandler(this);
    private ProgressDialog progressDialog;
    String orderId;
    String cpOrderId;
    private MiBuyInfoOffline buyInfo;
    private PayWaitPropsTask payTask;

    public ViewPayWaitPageProps(Context context, Intent intent) {
        super(context, intent);
        DataAction dataAction = super.getDataAction();
        if (dataAction != null) {
            Bundle extras = dataAction.extras;
            // The bundle unmarshals with MiBuyInfoOnline's class loader. buyInfo stays null
            // without a data action or the key, and a value that is not a MiBuyInfoOffline makes
            // the cast throw.
            extras.setClassLoader(MiBuyInfoOnline.class.getClassLoader());
            buyInfo = (MiBuyInfoOffline) extras.getParcelable("BuyInfo");
        }
        handler.sendEmptyMessage(10000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both branches return false, so Back is never consumed and no result is set.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return false;
    }

    @Override
    protected void initTitleView() {
        titleView.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onConfigChanged(Configuration newConfig) {
    }

    @Override
    protected View createContentView() {
        if (MiCommplatform.getInstance().getAppInfo().getOrientation() == ScreenOrientation.horizontal)
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The tracker is initialised with this page's context each time the content is built.
        EventTracker.init(getContext());
        RelativeLayout layout = new RelativeLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutParams);
        return layout;
    }

    @Override
    protected void onViewResumed() {
        // notifyAll needs the lock's monitor, hence the synchronized block. Only a task in state 1
        // is woken, and any exception here is dropped without logging.
        if (payTask != null) {
            // wake the pay task if it is waiting on its lock
            if (payTask.lock != null && payTask.state == 1)
                try {
                    synchronized (payTask.lock) {
                        payTask.lock.notifyAll();
                    }
                } catch (Exception e) {
                }
        }
    }

    @Override
    protected void onViewPaused() {
    }

    @Override
    protected LayoutParams createBackgroundParams() {
        backgroundView.setBackgroundColor(0x50000000);
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    final void startPayTask() {
        // Each call replaces the reference, so onViewResumed can only wake the latest task.
        payTask = new PayWaitPropsTask(this, buyInfo);
        new Thread(payTask).start();
    }

    final void onPayWaiting() {
        // Posts to the handler instead of acting here, so UI work runs on the handler's thread and
        // not on the task's.
        handler.sendEmptyMessage(10003);
    }

    final void onPayFailed() {
        hideProgress();
        // Failure finishes with code -18003.
        setActionResult(ActionResult.ACTION_FAIL, -18003);
        finish(getContext());
    }

    final void onPayRetry() {
        // Retry uses message 10004 here, unlike the online wait page.
        handler.sendEmptyMessage(10004);
    }

    final void onPaySuccess() {
        hideProgress();
        // Both this and onPayDone report ACTION_OK; this one carries -18005 and onPayDone carries
        // 0, so a caller can tell them apart by the code.
        setActionResult(ActionResult.ACTION_OK, -18005);
        finish(getContext());
    }

    final void onPayPending() {
        // Pending posts message 10002.
        handler.sendEmptyMessage(10002);
    }

    final void onPayDone() {
        hideProgress();
        setActionResult(ActionResult.ACTION_OK, 0);
        finish(getContext());
    }

    final void showProgress() {
        // A dialog is made only when none is held, and it cannot be cancelled, so it stays until
        // hideProgress.
        if (progressDialog == null) {
            String hint = ResourceManager.getInstance().getString(-1821407246);
            progressDialog = ProgressDialog.show(getContext(), null, hint);
            progressDialog.setCancelable(false);
        }
    }

    private void hideProgress() {
        try {
            // Nulling after dismiss lets showProgress make a new dialog; errors are logged and
            // finishing still goes ahead.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
