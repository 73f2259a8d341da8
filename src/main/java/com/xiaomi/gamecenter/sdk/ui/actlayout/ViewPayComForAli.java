/*
 * Runs a payment screen built around a PayComLayout and drives it through a Handler and worker
 * threads. The constructor queues message 90000 when there is no data action or no extras, and
 * 20000 otherwise. startPay and startQuery show a modal progress dialog before starting their
 * threads; startCheck starts its thread without one. In this file, onClick clears active before
 * finishing, and finishWithResult turns paySuccess into the action result and closes the view.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.xiaomi.gamecenter.sdk.ResourceManager;
import com.xiaomi.gamecenter.sdk.component.PayComLayout;
import com.xiaomi.gamecenter.sdk.component.TitleBar;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.ActionResult;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.DataAction;
import com.xiaomi.gamecenter.sdk.ui.ActionView;

public class ViewPayComForAli extends ActionView implements View.OnClickListener {
   TitleBar titleBar;

   final void resetPayLayout()
   {
        // Re-enables the pay button and ends the waiting state.
        this.payLayout.setPayEnabled(true);
        this.payLayout.setWaiting(false);
   }

   final void startPay()
   {
        showProgress();
        // The dialog is shown before the thread starts, so the user cannot act while the request
        // runs.
        new PayRequestThread(this).start();
   }

   final void startQuery()
   {
        showProgress();
        new QueryThread(this).start();
   }

   final void startCheck()
   {
        // No progress dialog is shown for the check.
        new CheckThread(this).start();
   }
   PayComLayout payLayout;
   boolean active;
   boolean autoQuery;
   int retryCount;
   boolean paySuccess;
   Handler handler;
   Bundle extras;
   private ProgressDialog progressDialog;

   public ViewPayComForAli(Context context, Intent intent) {
      super(context, intent);
      this.active = true;
      this.autoQuery = true;
      // retryCount starts at 4.
      this.retryCount = 4;
      this.paySuccess = false;
      // The handler must exist before the messages below are sent to it.
      this.handler = new PayComHandler(this);
      DataAction action = this.getDataAction();
      if(action != null) {
         this.extras = action.extras;
         if(this.extras == null) {
            this.handler.sendEmptyMessage(90000);
         } else {
            this.handler.sendEmptyMessage(20000);
         }
      } else {
         this.handler.sendEmptyMessage(90000);
      }

   }

   void finishWithResult() {
      // Success reports ACTION_OK with 0; anything else reports ACTION_FAIL with -18003.
      if(this.paySuccess) {
         this.setActionResult(ActionResult.ACTION_OK, 0);
      } else {
         this.setActionResult(ActionResult.ACTION_FAIL, -18003);
      }

      this.closeView(this.getContext());
   }

   private void showProgress() {
      // A second call reuses the existing dialog, and setCancelable(false) stops the back key from
      // dismissing it.
      if(this.progressDialog == null) {
         String msg = ResourceManager.getInstance().getString(1338272438);
         this.progressDialog = ProgressDialog.show(this.getContext(), null, msg);
         this.progressDialog.setCancelable(false);
      }

   }

   final void dismissProgress() {
      try {
         // If no dialog was ever shown, this access throws and the catch prints it. The field is
         // nulled after dismissal so showProgress can create a new dialog.
         if(this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }

   }

   @Override
   protected void initViews() {
      this.titleBar = new TitleBar(this.getContext(), this);
      this.titleBar.setTitles(1332752865, 500673665);
      this.titleBar.setBackButton(2102234028);
      this.titleLayout.addView(this.titleBar, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
   }

   @Override
   protected void onActivityResult(int requestCode, int respCode, Intent data) {
   }

   @Override
   public void handleConfigurationChange(Configuration newConfig) {
   }

   @Override
   protected View createContentView() {
      ((Activity)this.getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      LinearLayout layout = new LinearLayout(this.getContext());
      // The pay layout gets the view height minus 76 dp; for example, if dpToPx(76) gives 152, a
      // 1000 px view leaves 848 px.
      int h = viewHeight - dpToPx(76);
      LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
      this.payLayout = new PayComLayout(this.getContext(), this);
      layout.addView(this.payLayout, lParams);
      return layout;
   }

   @Override
   protected void onResume() {
   }

   @Override
   protected void releaseViews() {
   }

   @Override
   public void onClick(View v) {
      int id = v.getId();
      // Cancel and back behave the same: both clear active, then finish with the current
      // paySuccess.
      if(id == this.payLayout.getCancelButtonId()) {
         this.active = false;
         this.finishWithResult();
      } else if(id == this.titleBar.getBackButtonId()) {
         this.active = false;
         this.finishWithResult();
      } else if(id == this.payLayout.getPayButtonId()) {
         // The pay button only posts 70000; the handler decides what follows.
         this.handler.sendEmptyMessage(70000);
      }

   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Key events are never consumed here.
      return false;
   }
}
