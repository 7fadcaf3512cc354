/*
 * Sends the current user id and the item id as form parameters in a single-object request, then
 * parses the reply as a NewEntity and hands it to the listener.
 */
package com.belnonix.dispatch.main.tab4.details;

import android.content.Context;

import com.belnonix.dispatch.app.App;
import com.belnonix.dispatch.entity.NewEntity;
import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NewsDetailsModel implements NewsDetailsContract.Model{

    @Override
    public void getTNewsByID(Context Context, String id, BaseHandler.OnPushDataListener listener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("user_id", PreferencesManager.getInstance().getUserID()));
        params.add(new BasicNameValuePair("id", id));
        // Uses BaseHandler, whose listener receives one entity, unlike the paged BaseListHandler
        // used by the list model.
        BaseHandler webService = new BaseHandler(Context, App.WsMethod.getTNewsByID, params, NewEntity.class);
        webService.setOnPushDataListener(listener);
        webService.Start();
    }
}
