/*
 * Routes every link back into the same WebView. It brackets each page load with setRefresh(true)
 * when the page starts and setRefresh(false) when it finishes, on the interface given at
 * construction.
 */
package com.belnonix.dispatch.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens links inside the WebView and keeps the interface's refresh flag set while a page loads.
 */
public class MWebViewClient extends WebViewClient {
    private MJavascriptInterface mJavascriptInterface;

    public MWebViewClient(ScrollWebView webView, Context context, MJavascriptInterface javascriptInterface) {
        mJavascriptInterface = javascriptInterface;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true tells the WebView the navigation is handled, so
        // each link loads once, inside this view.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The flag is a single boolean, so overlapping loads leave it at whichever callback ran
        // last.
        mJavascriptInterface.setRefresh(true);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mJavascriptInterface.setRefresh(false);
    }
}
