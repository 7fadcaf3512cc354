/*
 * Stops a SwipeRefreshLayout's spinner once the WebView reports load progress of 100. Lower values
 * leave the spinner as it is, so a load that never reaches 100 keeps it spinning.
 */
package com.belnonix.dispatch.web;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class MWebChromeClient extends WebChromeClient {
    private SwipeRefreshLayout mRefreshLayout;

    public MWebChromeClient(Context context, SwipeRefreshLayout refreshLayout) {
        mRefreshLayout = refreshLayout;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress == 100) {
            mRefreshLayout.setRefreshing(false);
        }
    }
}
