/*
 * Checks the in-app web view screen: the URL it loads for a given url extra, how the back key and
 * the page's AppGoBack call walk its history before closing, and how it handles a missing network.
 * Load, reload and history calls are read from Robolectric's ShadowWebView.
 */
package com.belnonix.dispatch.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnonix.dispatch.R;
import com.belnonix.dispatch.DispatchHarness;
import com.belnonix.dispatch.entity.UserEntity;
import com.belnonix.dispatch.main.tab4.NewsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

public class MyWebViewTest extends DispatchHarness {

    /**
     * Builds the screen through setup() with a fixed title and the given url extra.
     */
    private MyWebViewActivity open(String url) {
        return Robolectric.buildActivity(MyWebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyWebViewActivity.class)
                .putExtra("title", "关于我们").putExtra("url", url)).setup().get();
    }

    @Test
    public void newsRowOpensItsPageForTheLoggedInUser() throws Exception {
        UserEntity me = loginNewUser("13800000001", "123456");
        NewsActivity news = openTab(3);
        waitUntil(() -> ((RecyclerView) news.findViewById(R.id.mRecyclerView)).getChildCount() > 1);
        ((RecyclerView) news.findViewById(R.id.mRecyclerView)).getChildAt(0).performClick();
        MyWebViewActivity web = Robolectric.buildActivity(MyWebViewActivity.class, shadowOf(news).getNextStartedActivity()).setup().get();
        assertEquals("资讯详情\n", shownText(web));
        // The logged-in user's id is appended with & because the news URL already has a query.
        assertEquals(server.url() + "/H5/Index/news.html?id=1&appUserID=" + me.getId(), shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void addsTheUserIdOnlyForALoggedInUserWithTheRightSeparator() throws Exception {
        String about = server.url() + "/H5/Index/about2.html?id=996";
        // With nobody logged in, the URL loads unchanged.
        assertEquals(about, shadowOf(open(about).webView).getLastLoadedUrl());
        UserEntity me = loginNewUser("13800000001", "123456");
        // A URL with no query gets the id after ?, while a URL that already carries appUserID is
        // left as given.
        assertEquals(server.url() + "/static/banner131.png?appUserID=" + me.getId(), shadowOf(open(server.url() + "/static/banner131.png").webView).getLastLoadedUrl());
        assertEquals(about + "&appUserID=7", shadowOf(open(about + "&appUserID=7").webView).getLastLoadedUrl());
    }

    @Test
    public void goesBackInItsHistoryBeforeClosingOnBackAndOnAppGoBack() {
        String first = server.url() + "/H5/Index/news.html?id=1", second = server.url() + "/H5/Index/news.html?id=2";
        MyWebViewActivity web = open(first);
        ShadowWebView page = shadowOf(web.webView);
        // Returning true means this view handles the link itself, and the shadow shows it loaded
        // here.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web.webView, second));
        assertEquals(second, page.getLastLoadedUrl());
        // With two history entries, the first back press goes back once instead of closing, and
        // the second is expected to close the screen.
        page.pushEntryToHistory(first);
        page.pushEntryToHistory(second);
        web.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());

        MyWebViewActivity other = open(first);
        shadowOf(other.webView).pushEntryToHistory(first);
        shadowOf(other.webView).pushEntryToHistory(second);
        // The page's JavaScript object registered as "android" must act like the back key; the
        // test waits for its effects rather than reading them at once.
        MJavascriptInterface js = (MJavascriptInterface) shadowOf(other.webView).getJavascriptInterface("android");
        js.AppGoBack();
        waitUntil(() -> shadowOf(other.webView).getGoBackInvocations() == 1);
        assertFalse(other.isFinishing());
        js.AppGoBack();
        waitUntil(other::isFinishing);
    }

    @Test
    public void reloadsOnRefreshAndOnReloadAfterTheNetworkComesBack() {
        // While offline, the web view is hidden and the error text and reload button are shown
        // instead.
        network(false);
        MyWebViewActivity web = open(server.url() + "/H5/Index/news.html?id=1");
        assertEquals(View.GONE, web.webView.getVisibility());
        assertEquals("关于我们\n网络不可用，请检查网络\n重新加载\n", shownText(web));
        network(true);
        // With the network back, reload shows the web view and loads the same URL.
        web.findViewById(R.id.btnReload).performClick();
        assertEquals(View.VISIBLE, web.webView.getVisibility());
        assertEquals(server.url() + "/H5/Index/news.html?id=1", shadowOf(web.webView).getLastLoadedUrl());

        // A pull refreshes through the web view's reload, counted exactly once.
        pull((SwipeRefreshLayout) web.findViewById(R.id.refresh_layout));
        assertEquals(1, shadowOf(web.webView).getReloadInvocations());
    }
}
