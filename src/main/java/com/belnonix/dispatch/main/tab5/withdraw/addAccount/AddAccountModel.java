/*
 * Builds the two account requests. Binding sends the stored user id with the phone, name, account
 * and code, while the code request sends the phone and a fixed type value. Each request goes to a
 * BaseHandler on its own endpoint. No entity class is given, so the reply is passed to the
 * listener unparsed.
 */
package com.belnonix.dispatch.main.tab5.withdraw.addAccount;

import android.content.Context;

import com.belnonix.dispatch.app.App;
import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddAccountModel implements AddAccountContract.Model {
    @Override
    public void bind(Context context, String phone, String name, String ali_account, String verify_code, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("user_id", PreferencesManager.getInstance().getUserID()));
        nameValuePairs.add(new BasicNameValuePair("phone", phone));
        nameValuePairs.add(new BasicNameValuePair("name", name));
        nameValuePairs.add(new BasicNameValuePair("ali_account", ali_account));
        nameValuePairs.add(new BasicNameValuePair("verify_code", verify_code));
        BaseHandler handler = new BaseHandler(context, App.WsMethod.bind, nameValuePairs);
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }

    @Override
    public void getSMS(Context context, String phone, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("phone", phone));
        // The type is sent as the fixed value "3" on every code request from this screen.
        nameValuePairs.add(new BasicNameValuePair("type", "3"));
        BaseHandler handler = new BaseHandler(context, App.WsMethod.getSMS, nameValuePairs);
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }
}
