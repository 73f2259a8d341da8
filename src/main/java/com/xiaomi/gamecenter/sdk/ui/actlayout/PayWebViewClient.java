package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the loading bar while the pay page loads and hides it once the page is there.
 */
final class PayWebViewClient extends WebViewClient {
    final ViewAliPayWeb owner;

    PayWebViewClient(ViewAliPayWeb owner) {
        this.owner = owner;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (owner.loadingView != null) {
            // Each page start, redirects included, puts the bar back to 0.
            owner.loadingView.setProgress(0);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (owner.loadingView != null) {
            // The bar is hidden here and is not shown again by this client.
            owner.loadingView.setVisibility(View.GONE);
        }
    }
}
