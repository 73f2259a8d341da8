package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hands the pay page's load progress to the loading bar.
 */
final class PayWebChromeClient extends WebChromeClient {
    final ViewAliPayWeb owner;

    PayWebChromeClient(ViewAliPayWeb owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // loadingView may be null. newProgress runs from 0 to 100.
        if (owner.loadingView != null) {
            owner.loadingView.setProgress(newProgress);
        }
    }
}
