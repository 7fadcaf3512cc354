/*
 * Builds the login request as phone and password form pairs, then starts a BaseHandler for
 * App.WsMethod.login that parses the reply into a UserEntity.
 */
package com.belnonix.dispatch.main.user.login;

import android.content.Context;

import com.belnonix.dispatch.app.App;
import com.belnonix.dispatch.entity.UserEntity;
import com.belnonix.dispatch.handler.BaseHandler;
import com.webxh.common.tool.UtilHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginModel implements LoginContract.Model {
    @Override
    public void login(Context context, String phone, String password, BaseHandler.OnPushDataListener listener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("phone", phone));
        // Only the result of UtilHelper.getMD5Str is sent, so callers pass the password exactly as
        // typed, including the one handed back by registration.
        params.add(new BasicNameValuePair("password", UtilHelper.getMD5Str(password)));
        BaseHandler<UserEntity> handler = new BaseHandler<>(context, App.WsMethod.login, params, UserEntity.class);
        handler.showDialog = true;
        handler.setOnPushDataListener(listener);
        handler.Start();
    }
}
