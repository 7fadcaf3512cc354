/*
 * Checks how HttpPostThread, HttpThread and BaseHandler report back to a caller's Handler. Each
 * reply is copied into mReplies on the main looper, and reply() waits for the oldest one and
 * removes it, so replies are checked in the order they came. A failed post answers with what -1
 * and a failed get with -2. A good get returns the caller's code and carries a JSONArray.
 */
package com.belnonix.dispatch.handler;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belnonix.dispatch.DispatchHarness;
import com.belnonix.dispatch.app.App;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HandlerTest extends DispatchHarness {
    private final List<Message> mReplies = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Copied because the looper recycles the delivered message once handleMessage returns,
            // which would clear the fields kept here.
            mReplies.add(Message.obtain(msg));
        }
    };

    private Message reply() {
        waitUntil(() -> !mReplies.isEmpty());
        return mReplies.remove(0);
    }

    @Test
    public void aFailedRequestReachesTheHandler() throws Exception {
        // Port 0 takes a free port. The socket is closed before the requests, so nothing listens
        // there and they are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            App.HOST = "http://127.0.0.1:" + closed.getLocalPort();
        }
        new HttpPostThread(mHandler).doStart(RuntimeEnvironment.getApplication(), App.WsMethod.login, new ArrayList<NameValuePair>(), "", "", 0);
        assertEquals(-1, reply().what);
        new HttpThread(mHandler).doStart(RuntimeEnvironment.getApplication(), App.WsMethod.getTNewsList, "", "", "", 0);
        assertEquals(-2, reply().what);

        // The server answers, but the path is unknown. The get still reports -2, the same code as
        // a refused connection.
        App.HOST = server.url() + "/none";
        new HttpThread(mHandler).doStart(RuntimeEnvironment.getApplication(), App.WsMethod.getTNewsList, "", "", "", 0);
        assertEquals(-2, reply().what);
    }

    @Test
    public void aGetSendsItsQueryString() throws Exception {
        // The last argument, 7, comes back as what on success, and the query string picks item 3,
        // whose title is checked.
        new HttpThread(mHandler).doStart(RuntimeEnvironment.getApplication(), App.WsMethod.getTNewsByID, "?id=3", "", "", 7);
        Message reply = reply();
        assertEquals(7, reply.what);
        assertEquals("企业委托招聘服务上线", ((JSONArray) reply.obj).getJSONObject(0).getJSONObject("data").getString("title"));
    }

    @Test
    public void repeatedNamesArePostedOnceEachAndAnErrorIsToldOnce() throws Exception {
        // Given b, a=1, a=3, the params come out sorted by name with both a values kept in their
        // given order, [a=1, a=3, b=2]. The query string keeps that order.
        List<NameValuePair> params = Arrays.asList(new BasicNameValuePair("b", "2"), new BasicNameValuePair("a", "1"), new BasicNameValuePair("a", "3"));
        BaseHandler<Object> handler = new BaseHandler<>(RuntimeEnvironment.getApplication(), App.WsMethod.login, params);
        assertEquals("[a=1, a=3, b=2]", handler.getParamsNew().toString());
        assertEquals("?a=1&a=3&b=2", handler.getUrl());

        List<String> errors = new ArrayList<>();
        handler.EmptyPush = true;
        handler.setOnPushDataListener(new BaseHandler.OnPushDataListener<Object>() {
            @Override
            public void onPushDataEvent(Object entity) {
            }

            @Override
            public void onPushError(String code, String error) {
                errors.add(code + error);
            }
        });
        // Handled directly with a JSON error body. errCode and errMsg are joined, and the single
        // list entry shows the listener was told once.
        handler.handleMessage(handler.obtainMessage(0, "{\"errCode\":\"1\",\"errMsg\":\"余额不足\"}"));
        assertEquals(Arrays.asList("1余额不足"), errors);
    }
}
