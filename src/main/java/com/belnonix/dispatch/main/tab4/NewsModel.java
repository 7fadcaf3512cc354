/*
 * Builds the form parameters for one news page (the current user id, the page number and a fixed
 * page size) and starts a list request whose result goes to the given listener.
 */
package com.belnonix.dispatch.main.tab4;

import android.content.Context;

import com.belnonix.dispatch.app.App;
import com.belnonix.dispatch.entity.NewEntity;
import com.belnonix.dispatch.handler.BaseListHandler;
import com.belnonix.dispatch.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NewsModel implements NewsContract.Model {

    @Override
    public void getTNewsList(Context Context, String pageNo, BaseListHandler.OnPushDataListener listListener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("user_id", PreferencesManager.getInstance().getUserID()));
        params.add(new BasicNameValuePair("pageno", pageNo));
        // The page size is fixed at 10 items per request.
        params.add(new BasicNameValuePair("pagesize", "10"));
        // Rows in the reply are parsed as NewEntity; the listener is attached before Start, so the
        // reply has a receiver.
        BaseListHandler webService = new BaseListHandler(Context, App.WsMethod.getTNewsList, params, NewEntity.class);
        webService.setOnPushDataListener(listListener);
        webService.Start();
    }
}
