package com.belnonix.dispatch;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belnonix.dispatch.app.App;
import com.belnonix.dispatch.stubserver.StubServer;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's start under Robolectric, its host here (run by `mvn -q test -Pstart`, not by the tests):
 * starts the stand-in server, points App.HOST at it, starts MainActivity, lets the first screen's
 * requests land and prints what the screen shows, top to bottom.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(Integer.getInteger("port", 0));
        App.HOST = server.url();
        DispatchHarness.hostChildActivities();
        MainActivity main = DispatchHarness.startMain();
        Activity home = main.getLocalActivityManager().getActivity("tab1");
        DispatchHarness.waitUntil(() -> !((SwipeRefreshLayout) home.findViewById(R.id.mSwipeLayout)).isRefreshing()
                && ((TextView) home.findViewById(R.id.mTv)).length() > 0
                && !((BaseQuickAdapter) ((RecyclerView) home.findViewById(R.id.mRecyclerView)).getAdapter()).getData().isEmpty());
        System.out.println("App.HOST = " + App.HOST);
        System.out.println(DispatchHarness.shownText(main));
        server.stop();
    }
}
