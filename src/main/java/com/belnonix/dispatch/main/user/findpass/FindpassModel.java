/*
 * Sends the two forgot-password requests, SMS code and reset, each as form parameters through a
 * new BaseHandler whose listener is supplied by the presenter.
 */
package com.belnonix.dispatch.main.user.findpass;

import android.content.Context;

import com.belnonix.dispatch.app.App;
import com.belnonix.dispatch.handler.BaseHandler;
import com.webxh.common.tool.UtilHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FindpassModel implements FindpassContract.Model {
    @Override
    public void resetPassword(Context context, String phone, String verify_code, String password
            , BaseHandler.OnPushDataListener listener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("verify_code", verify_code));
        // The password is sent as the MD5 string from UtilHelper, not as typed.
        params.add(new BasicNameValuePair("password", UtilHelper.getMD5Str(password)));

        BaseHandler<Object> mHandler = new BaseHandler<>(context, App.WsMethod.resetPassword, params);
        mHandler.setOnPushDataListener(listener);
        mHandler.Start();
    }

    @Override
    public void getSMS(Context context, String phone, BaseHandler.OnPushDataListener listener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("type", "2"));//忘记密码

        // A new handler is created on every call, so repeated taps start independent requests.
        BaseHandler<Object> mHandler = new BaseHandler<>(context, App.WsMethod.getSMS, params);
        mHandler.setOnPushDataListener(listener);
        mHandler.Start();
    }
}
