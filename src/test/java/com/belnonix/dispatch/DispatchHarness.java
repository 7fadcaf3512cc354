/*
 * Base class for the Robolectric tests: before each test it starts a StubServer on a port of its
 * own and points App.HOST at it, and afterwards it stops that server. Subclasses seed the server
 * through post and loginNewUser, drive screens through type, openTab, pull and network, and read
 * the results through text, shownText and popup. waitUntil is how replies from background threads
 * reach the main looper, so every check that depends on a server reply goes through it.
 */
package com.belnonix.dispatch;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnonix.dispatch.app.App;
import com.belnonix.dispatch.entity.UserEntity;
import com.belnonix.dispatch.stubserver.StubServer;
import com.google.gson.Gson;
import com.webxh.common.tool.UtilHelper;

import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the stand-in server on a free port for each test and drives the app under Robolectric with
 * the steps a user takes: open a tab, type, pick, pull to refresh, lose the network.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DispatchHarness {
    /**
     * Fresh for every test; its url() is the base for both post and App.HOST.
     */
    protected StubServer server;
    /**
     * Shared by openTab and subclasses; created on the first openTab call and kept for the rest of
     * the test.
     */
    protected MainActivity main;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        // The app sends its requests to App.HOST, so this must be set before any activity is
        // built.
        App.HOST = server.url();
        hostChildActivities();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** SDK 35 asks the framework for a system context that Robolectric lacks while this flag is on. */
    public static void hostChildActivities() throws Exception {
        // The proxy answers false for sandboxActivitySdkBasedContext and forwards every other flag
        // call to the original object, so only that one flag changes.
        Class<?> flags = Class.forName("com.android.sdksandbox.flags.Flags");
        Class<?> api = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
        Object real = ReflectionHelpers.getStaticField(flags, "FEATURE_FLAGS");
        ReflectionHelpers.setStaticField(flags, "FEATURE_FLAGS", Proxy.newProxyInstance(api.getClassLoader(),
                new Class<?>[]{api}, (p, m, a) -> m.getName().equals("sandboxActivitySdkBasedContext") ? Boolean.FALSE : m.invoke(real, a)));
    }

    /** Registers a user on the stand-in server and stores it as logged in, as LoginPresenter does. */
    protected UserEntity loginNewUser(String phone, String password) throws Exception {
        String md5 = UtilHelper.getMD5Str(password);
        register(phone, md5, "张三", "");
        // The login reply's data field holds the user as JSON; it becomes the UserEntity that
        // App.saveAsPerson stores as logged in.
        UserEntity user = new Gson().fromJson(new JSONObject(post("login", "phone", phone, "password", md5)).getString("data"), UserEntity.class);
        App.saveAsPerson(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    /** Registers friends 好友from to 好友(to - 1) on the stand-in server with the inviter's invitation code. */
    protected void invite(UserEntity inviter, int from, int to) throws Exception {
        for (int i = from; i < to; i++) {
            // For i = 10 the phone is 13900000010; the four-digit padding keeps each number at
            // eleven digits for i up to 9999.
            register("1390000" + String.format("%04d", i), UtilHelper.getMD5Str("x"), "好友" + i, inviter.getInvitation_code());
        }
    }

    private void register(String phone, String md5, String name, String invitationCode) throws Exception {
        // Requests a code of type "1" so the server records one, then reads it back through
        // smsCode to register without a real SMS.
        post("getSMS", "phone", phone, "type", "1");
        // Every account gets the same ID number.
        post("register", "phone", phone, "password", md5, "verify_code", server.smsCode(phone, "1"),
                "name", name, "idcard", "110101199001011234", "invitation_code", invitationCode);
    }

    /** Posts a form to the stand-in server's API and returns the reply's text. */
    protected String post(String method, String... namesAndValues) throws Exception {
        StringBuilder form = new StringBuilder();
        // Arguments alternate name and value, and an odd count throws
        // ArrayIndexOutOfBoundsException; post("login", "phone", "1", "password", "x") sends the
        // body phone=1&password=x to /api/login.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=').append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/api/" + method).openConnection();
        // setDoOutput makes the connection send this body as a POST.
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The \A delimiter makes the whole reply a single token; an empty reply makes next()
            // throw NoSuchElementException.
            return in.useDelimiter("\\A").next();
        }
    }

    public static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        // The condition is tested after each idle and before the deadline, so it can still pass on
        // the last round; the 20 ms sleep gives request threads time to post their replies.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    protected <T extends Activity> T openTab(int index) {
        if (main == null) {
            main = startMain();
        }
        ((ViewGroup) main.findViewById(R.id.mLayTabs)).getChildAt(index).performClick();
        // Tabs are counted from 0 here and named from 1: index 4 clicks the fifth button and
        // returns activity tab5.
        return (T) main.getLocalActivityManager().getActivity("tab" + (index + 1));
    }

    /** What a finished pull-down gesture does: the spinner shows, then the listener is told. */
    protected static void pull(SwipeRefreshLayout swipe) {
        swipe.setRefreshing(true);
        // onRefresh is called directly on the private listener field; with no listener set this
        // throws NullPointerException.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    }

    protected static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // On means a connected Wi-Fi network; off means no active network at all.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The texts of the shown TextViews in the activity's window, top to bottom. */
    public static String shownText(Activity activity) {
        return shownText(activity.getWindow().getDecorView());
    }

    public static String shownText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden view drops its whole subtree, not only its own text.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Each non-empty TextView adds its text and a newline; empty ones add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        // A ViewPager with an adapter adds a line with its page count, so [2 张图片] means two pages.
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            out.append("[").append(((ViewPager) view).getAdapter().getCount()).append(" 张图片]\n");
        }
        // Children are visited after their parent, in child order, so the output follows the view
        // tree rather than screen position.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
