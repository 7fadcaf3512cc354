/*
 * Builds and starts the two profile requests, both keyed by the user ID from PreferencesManager.
 * One reads the record parsed as UserEntity, and the other sends the edited fields.
 */
package com.belnonix.dispatch.main.tab5.personal;

import android.content.Context;

import com.belnonix.dispatch.app.App;
import com.belnonix.dispatch.entity.UserEntity;
import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PersonalModel implements PersonalContract.Model {

    @Override
    public void getTUserByID(Context context, BaseHandler.OnPushDataListener listener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("user_id", PreferencesManager.getInstance().getUserID()));
        // The class argument makes the handler parse the response into a UserEntity for the
        // listener.
        BaseHandler handler = new BaseHandler<>(context, App.WsMethod.getTUserByID, params, UserEntity.class);
        handler.setOnPushDataListener(listener);
        handler.Start();
    }

    @Override
    public void updateUserInfo(Context context, String head_portrait, String name, String email, String idcard, BaseHandler.OnPushDataListener listener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("user_id", PreferencesManager.getInstance().getUserID()));
        // An empty string means no new image, so head_portrait is left out of the request. Any
        // other value, such as the Base64 text of a picked image, is sent.
        if (!head_portrait.equals(""))
            params.add(new BasicNameValuePair("head_portrait", head_portrait));
        params.add(new BasicNameValuePair("name",  name));
        params.add(new BasicNameValuePair("email",  email));
        params.add(new BasicNameValuePair("idcard", idcard));
        // No entity class is passed here, so the listener gets no typed record. The presenter only
        // uses the fact that a response arrived.
        BaseHandler handler = new BaseHandler(context, App.WsMethod.updateUserInfo, params);
        // showDialog is set only for this update, not for the read above.
        handler.showDialog = true;
        handler.setOnPushDataListener(listener);
        handler.Start();
    }

}
