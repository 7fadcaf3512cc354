/*
 * Checks the news tab (tab index 3) and the news details screen against the test server's seeded
 * items. The first page holds ten items and one more arrives when the list is scrolled to its end.
 * Pulling, or leaving the tab and coming back, reloads page one. Failing requests are simulated by
 * pointing App.HOST at an unknown path.
 */
package com.belnonix.dispatch.main.tab4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.belnonix.dispatch.R;
import com.belnonix.dispatch.DispatchHarness;
import com.belnonix.dispatch.app.App;
import com.belnonix.dispatch.main.tab4.details.NewsDetailsActivity;
import com.belnonix.dispatch.web.MyWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class NewsTest extends DispatchHarness {

    @Test
    public void showsTheLatestNewsAndOpensOneInTheWebView() {
        NewsActivity tab = openTab(3);
        waitUntil(() -> shownText(tab).contains("暑期用工高峰，多家企业扩招"));
        // Items are expected newest first, each showing its title, summary and date.
        assertTrue(shownText(tab).startsWith("最新资讯\n暑期用工高峰，多家企业扩招\n进入六月，电子、物流等行业用工需求明显增加，平台新上线岗位一百余个。\n2024-06-10\n推荐亲友入职可获奖励\n"));

        RecyclerView list = tab.findViewById(R.id.mRecyclerView);
        // Child 1 is the second row; its page opens in the app's web view with id 2.
        list.getChildAt(1).performClick();
        Intent web = shadowOf(tab).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("资讯详情", web.getStringExtra("title"));
        assertEquals(server.url() + "/H5/Index/news.html?id=2", web.getStringExtra("url"));
    }

    @Test
    public void loadsMoreUpToThePageTotalAndReloadsPageOneOnPullAndResume() {
        NewsActivity tab = openTab(3);
        RecyclerView list = tab.findViewById(R.id.mRecyclerView);
        NewsAdapter adapter = (NewsAdapter) list.getAdapter();
        waitUntil(() -> adapter.getData().size() == 10);
        // Reaching row 9 requests page two, which holds the one remaining item.
        list.scrollToPosition(9);
        waitUntil(() -> adapter.getData().size() == 11);
        assertEquals("如何绑定支付宝账户", adapter.getData().get(10).getTitle());

        list.scrollToPosition(0);
        SwipeRefreshLayout swipe = tab.findViewById(R.id.mSwipeLayout);
        pull(swipe);
        waitUntil(() -> !swipe.isRefreshing());
        assertEquals(10, adapter.getData().size());

        list.scrollToPosition(9);
        waitUntil(() -> adapter.getData().size() == 11);
        list.scrollToPosition(0);
        // Leaving the tab and coming back must reload page one, so the eleven rows shrink back to
        // ten.
        openTab(0);
        openTab(3);
        waitUntil(() -> adapter.getData().size() == 10);
    }

    @Test
    public void aFailedLaterPageKeepsTheNewsAndAFailedListShowsTheNoDataBlock() {
        NewsActivity tab = openTab(3);
        waitUntil(() -> shownText(tab).contains("暑期用工高峰"));
        App.HOST = server.url() + "/api/gone";
        RecyclerView list = tab.findViewById(R.id.mRecyclerView);
        list.scrollToPosition(9);
        // Waiting for row 9 to be bound starts the load-more attempt. Waiting for mLoading to
        // clear makes sure the failed attempt has finished before the rows are counted.
        waitUntil(() -> list.findViewHolderForAdapterPosition(9) != null);
        waitUntil(() -> !(boolean) ReflectionHelpers.getField(list.getAdapter(), "mLoading"));
        assertEquals(10, ((NewsAdapter) list.getAdapter()).getData().size());
        list.scrollToPosition(0);
        // A failed page-one refresh replaces the whole list with the no-data block, unlike a
        // failed later page.
        pull((SwipeRefreshLayout) tab.findViewById(R.id.mSwipeLayout));
        waitUntil(() -> shownText(tab).equals("最新资讯\n暂无数据\n"));
    }

    @Test
    public void detailsShowTheItemOfTheGivenId() {
        NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class,
                new Intent().putExtra("id", "3")).setup().get();
        waitUntil(() -> shownText(details).equals("最新资讯\n企业委托招聘服务上线\n2024-05-28\n企业可在“我要招聘”中提交委托招聘需求，由平台负责招聘到岗。\n"));
    }
}
