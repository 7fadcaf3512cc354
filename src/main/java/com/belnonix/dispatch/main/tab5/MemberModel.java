/*
 * Sends the stored user id as the only form parameter to fetch that user's record, which is parsed
 * as a UserEntity and delivered to the listener.
 */
package com.belnonix.dispatch.main.tab5;

import android.content.Context;

import com.belnonix.dispatch.app.App;
import com.belnonix.dispatch.entity.UserEntity;
import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MemberModel implements MemberContract.Model{

    @Override
    public void getTUserByID(Context Context, BaseHandler.OnPushDataListener listener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("user_id", PreferencesManager.getInstance().getUserID()));
        // The listener is attached before Start, so the parsed user reaches it.
        BaseHandler webService = new BaseHandler(Context, App.WsMethod.getTUserByID, params, UserEntity.class);
        webService.setOnPushDataListener(listener);
        webService.Start();
    }
}
