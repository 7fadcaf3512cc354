package com.belnonix.dispatch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** Steps a user takes on the tab screens: open a tab, pull to refresh, lose the network. */
public abstract class ScreenSteps extends DispatchHarness {

    protected MainActivity main;

    @SuppressWarnings("unchecked")
    protected <T extends Activity> T openTab(int index) {
        if (main == null) {
            main = startMain();
        }
        ((ViewGroup) main.findViewById(R.id.mLayTabs)).getChildAt(index).performClick();
        return (T) main.getLocalActivityManager().getActivity("tab" + (index + 1));
    }

    /** What a finished pull-down gesture does: the spinner shows, then the listener is told. */
    protected static void pull(SwipeRefreshLayout swipe) {
        swipe.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    }

    protected static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}
