/*
 * Object handed to page JavaScript (MyWebViewActivity registers it as "android") so the page can
 * ask the app to go back; the isRefresh flag only has a getter and setter here.
 */
package com.belnonix.dispatch.web;

import android.view.View;
import android.webkit.JavascriptInterface;

public class MJavascriptInterface {
    private MyWebViewActivity context;
    private ScrollWebView webView;
    private View view;

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    private boolean isRefresh;
    public MJavascriptInterface(MyWebViewActivity context, ScrollWebView webView,View view) {
        this.context = context;
        this.webView = webView;
        this.view = view;
    }

    @JavascriptInterface
    public void AppGoBack(){
        // Bridge calls arrive off the UI thread, so the WebView work is posted to it. It steps
        // back in history, or closes the activity when there is no history left.
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    context.finish();
                }
            }
        });
    }
}
