/*
 * Screen that shows a page in ScrollWebView, with pull-to-refresh, a JavaScript back bridge and
 * the base overlay for the no-network case. The URL and title come from the intent extras "url"
 * and "title". Before loading, initData appends the stored user ID as appUserID. Pull-to-refresh
 * is enabled only while the page sits at the top, as reported by ScrollWebView's scroll listener.
 */
package com.belnonix.dispatch.web;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.belnonix.dispatch.R;
import com.belnonix.dispatch.mvp.BaseActivity;
import com.belnonix.dispatch.utils.PreferencesManager;

public class MyWebViewActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private SwipeRefreshLayout refreshLayout;
    public ScrollWebView webView;
    private View view;
    private String url;
    @Override
    public void setContentView() {
        view = View.inflate(mContext, R.layout.webview_layout, null);
        setContentView(R.layout.webview_layout);
    }

    @Override
    public void initViews() {
        refreshLayout = getView(R.id.refresh_layout);
             webView = getView(R.id.webView);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.title_color);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initListeners() {
        webView.getSettings().setJavaScriptEnabled(true);// 打开js支持
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAllowFileAccess(true);
        // Initial scale 1 together with the wide viewport and overview mode makes the page fit the
        // screen width.
        webView.setInitialScale(1);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);//设置支持DOM存储

        MWebChromeClient mWebChromeClient = new MWebChromeClient(this, refreshLayout);
        webView.setWebChromeClient(mWebChromeClient);
        MJavascriptInterface mJavascriptInterface = new MJavascriptInterface(this,webView,view);
        // Registered under "android", so page scripts call android.AppGoBack().
        webView.addJavascriptInterface(mJavascriptInterface, "android");
        MWebViewClient mWebViewClient = new MWebViewClient(webView, this,mJavascriptInterface);
        webView.setWebViewClient(mWebViewClient);

        // Refresh is enabled only at the top. Reaching the end or scrolling anywhere else disables
        // it, so a downward swipe scrolls the page instead of triggering a reload.
        webView.setOnScrollChangeListener(new ScrollWebView.OnScrollChangeListener() {
            @Override
            public void onPageEnd(int l, int t, int oldl, int oldt) {
                refreshLayout.setEnabled(false);
            }

            @Override
            public void onPageTop(int l, int t, int oldl, int oldt) {
                refreshLayout.setEnabled(true);
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                refreshLayout.setEnabled(false);
            }
        });
    }


    @Override
    public void initData() {
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.mTvTitle)).setText(title);
        String url = getIntent().getStringExtra("url");
        // Adds appUserID unless the stored ID is empty or the URL already contains appUserID. For
        // example, ID 42 turns page.html into page.html?appUserID=42, and turns page.html?a=1 into
        // page.html?a=1&appUserID=42.
        if(!PreferencesManager.getInstance(mContext).getUserID().equals("")&&!url.contains("appUserID")){
            if(!url.contains("?")) {
                url += "?appUserID=" + PreferencesManager.getInstance(mContext).getUserID();
            }else{
                url += "&appUserID=" + PreferencesManager.getInstance(mContext).getUserID();
            }
        }
        // Saved with the user ID already added, so btnReload retries exactly this URL.
        this.url = url;
        // When offline, checkedWifi has already shown the no-network panel, so the WebView is
        // hidden and any refresh spinner is stopped.
        if(checkedWifi()) {
            webView.loadUrl(url);
            webView.setVisibility(View.VISIBLE);
        }else {
            webView.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // reload() refreshes the page currently shown, which may differ from the starting url
        // after in-page navigation.
        webView.reload();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvTitleBack:
                finish();
                break;
            // Retries the saved url with the same connectivity check that initData uses.
            case R.id.btnReload:
                if(checkedWifi()) {
                    webView.loadUrl(url);
                    webView.setVisibility(View.VISIBLE);
                }else {
                    webView.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and leaves the screen only when there is none left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
