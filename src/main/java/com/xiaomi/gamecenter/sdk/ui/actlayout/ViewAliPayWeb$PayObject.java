package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.webkit.JavascriptInterface;

public final class ViewAliPayWeb$PayObject {
   final ViewAliPayWeb owner;

   ViewAliPayWeb$PayObject(ViewAliPayWeb owner) {
      this.owner = owner;
   }

   // Called from the page's JavaScript; hands the payment result to the view's handler.
   @JavascriptInterface
   public void payResult(String result) {
      this.owner.handler.sendMessage(this.owner.handler.obtainMessage(30000, result));
   }
}
