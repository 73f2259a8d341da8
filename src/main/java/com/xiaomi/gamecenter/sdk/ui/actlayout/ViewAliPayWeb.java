/*
 * Shows a payment web page inside a scrolling layout and passes the page's result back through a
 * Handler. The constructor takes extras from the data action and posts message 40000 to the
 * handler. loadPage fails the action when the extras are missing; otherwise it loads the "url"
 * extra and installs the web clients and a JavaScript bridge named "result". The page calls
 * payResult on that bridge, which posts message 30000 with the result string to the same handler.
 * The title bar's back button opens a confirmation dialog instead of closing at once.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.xiaomi.gamecenter.sdk.ResourceManager;
import com.xiaomi.gamecenter.sdk.component.LoadingView;
import com.xiaomi.gamecenter.sdk.component.TitleBar;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.ActionResult;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.DataAction;
import com.xiaomi.gamecenter.sdk.ui.ActionView;

public class ViewAliPayWeb extends ActionView implements View.OnClickListener {
   private WebView webView;
   private Bundle extras;
   /**
    * Shared with PayObject, whose calls arrive from JavaScript on a WebView background thread.
    * Posting through this handler moves the result onto the handler's thread.
    */
   Handler handler = new WebHandler(this);
   LoadingView loadingView;
   private TitleBar titleBar;

   public ViewAliPayWeb(Context context, Intent intent) {
      super(context, intent);
      DataAction action = this.getDataAction();
      if(action != null) {
         this.extras = action.extras;
      }

      // The message is queued rather than handled inline, so the handler acts only after
      // construction finishes.
      this.handler.sendEmptyMessage(40000);
   }

   final void loadPage() {
      // Without extras there is no URL, so the action fails with -18003 and the view closes.
      if(this.extras == null) {
         this.setActionResult(ActionResult.ACTION_FAIL, -18003);
         this.closeView(this.getContext());
      } else {
         String url = this.extras.getString("url");
         this.webView.loadUrl(url);
         this.webView.setWebViewClient(new PayWebViewClient(this));
         this.webView.setWebChromeClient(new PayWebChromeClient(this));
         // The page reaches the bridge as the JavaScript object "result", for example
         // result.payResult(text).
         this.webView.addJavascriptInterface(new ViewAliPayWeb.PayObject(this), "result");
      }
   }

   /**
    * The dialog cannot be cancelled, so the user must pick one of its two buttons. Both listeners
    * receive this view.
    */
   private void showExitDialog() {
      (new AlertDialog.Builder(this.context)).setTitle(ResourceManager.getInstance().getString(571065641)).setCancelable(false).setMessage(ResourceManager.getInstance().getString(571059215)).setPositiveButton(ResourceManager.getInstance().getString(713479340), new PositiveClickListener(this)).setNegativeButton(ResourceManager.getInstance().getString(-1513419331), new NegativeClickListener(this)).show();
   }

   @Override
   protected void initViews() {
      this.titleBar = new TitleBar(this.getContext(), this);
      this.titleBar.setTitles(1002169475, 1002158802);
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
      ScrollView scrollView = new ScrollView(this.getContext());
      LinearLayout.LayoutParams params;
      LinearLayout linearLayout = new LinearLayout(this.getContext());
      linearLayout.setOrientation(LinearLayout.VERTICAL);
      params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
      scrollView.addView(linearLayout, params);
      this.loadingView = new LoadingView(this.getContext());
      // A 4 dp loading strip sits above the web view.
      params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(4));
      linearLayout.addView(this.loadingView, params);
      this.webView = new WebView(this.getContext());
      this.webView.setId(this.webView.hashCode());
      this.webView.getSettings().setJavaScriptEnabled(true);
      this.webView.getSettings().setSupportZoom(true);
      this.webView.requestFocus();
      this.webView.setVerticalFadingEdgeEnabled(false);
      // The outer ScrollView scrolls a web view fixed at twice the screen height; for example, a
      // 1920 px screen gives 3840 px.
      params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getScreenHeight() * 2);
      linearLayout.addView(this.webView, params);
      return scrollView;
   }

   @Override
   protected void onResume() {
   }

   @Override
   protected void releaseViews() {
      // After this, loadPage and the bridge would find webView null.
      this.loadingView = null;
      this.webView = null;
   }

   @Override
   public void onClick(View v) {
      int id = v.getId();
      // Only the title bar's back button is handled; other clicks are ignored.
      if(id == this.titleBar.getBackButtonId()) {
         this.showExitDialog();
      }

   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Key events are never consumed here.
      return false;
   }

   public static final class PayObject {
      final ViewAliPayWeb owner;

      PayObject(ViewAliPayWeb owner) {
         this.owner = owner;
      }

      // Called from the page's JavaScript; hands the payment result to the view's handler.
      @JavascriptInterface
      public void payResult(String result) {
         // The result string travels as the message's obj.
         this.owner.handler.sendMessage(this.owner.handler.obtainMessage(30000, result));
      }
   }
}
