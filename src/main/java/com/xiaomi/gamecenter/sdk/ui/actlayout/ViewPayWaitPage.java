/*
 * A blank full-screen page over a dimmed background that waits on an online payment and finishes
 * with its result. The constructor reads a MiBuyInfoOnline from the "BuyInfo" extra and posts
 * message 10000 to a WaitPayHandler. startPayTask runs a PayWaitTask on a new thread. onPayWaiting
 * and onPayRetry post messages 10003 and 10002, while onPayFailed and onPaySuccess hide the
 * progress dialog and finish with ACTION_FAIL -18003 or ACTION_OK 0. onViewResumed wakes the task
 * when it is in state 1 and waiting on its lock.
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
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.ActionResult;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.DataAction;
import com.xiaomi.gamecenter.sdk.ui.ActionView;

public class ViewPayWaitPage extends ActionView {
    /**
     * Created at field initialisation, so it exists when the constructor posts 10000.
     */
    private Handler handler = new WaitPayHandler(this);
    private ProgressDialog progressDialog;
    String tradeId;
    private MiBuyInfoOnline buyInfo;
    private PayWaitTask payTask;

    public ViewPayWaitPage(Context context, Intent intent) {
        super(context, intent);
        DataAction dataAction = super.getDataAction();
        if (dataAction != null) {
            Bundle extras = dataAction.extras;
            // A Bundle needs the class loader of a custom Parcelable to unmarshal it. buyInfo
            // stays null without a data action or the key, and a value of another type makes the
            // cast throw.
            extras.setClassLoader(MiBuyInfoOnline.class.getClassLoader());
            buyInfo = (MiBuyInfoOnline) extras.getParcelable("BuyInfo");
        }
        handler.sendEmptyMessage(10000);
    }

    @SuppressWarnings("unused")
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

    @SuppressWarnings("unused")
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
        // notifyAll needs the lock's monitor, hence the synchronized block; the state check means
        // only a task in state 1 is woken.
        if (payTask != null) {
            // wake the pay task if it is waiting on its lock
            if (payTask.lock != null && payTask.state == 1)
                try {
                    synchronized (payTask.lock) {
                        payTask.lock.notifyAll();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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
        payTask = new PayWaitTask(this, buyInfo);
        new Thread(payTask).start();
    }

    final void onPayWaiting() {
        // Posting rather than acting directly moves the work to the handler's thread, since the
        // task calls this from its own thread.
        handler.sendEmptyMessage(10003);
    }

    final void onPayFailed() {
        hideProgress();
        // Every failure finishes with the same code, -18003.
        setActionResult(ActionResult.ACTION_FAIL, -18003);
        finish(getContext());
    }

    final void onPayRetry() {
        handler.sendEmptyMessage(10002);
    }

    final void onPaySuccess() {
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

    @SuppressWarnings("deprecation")
    private void hideProgress() {
        try {
            // Exceptions from dismiss are logged and not rethrown, so finishing still goes ahead.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
