/*
 * Builds a form parameter list for each of three requests and starts a handler with the caller's
 * listener. Registration and SMS use a BaseHandler with no entity class, so their success data
 * reaches the listener untyped. The category list uses a BaseListHandler that parses
 * CategotyEntity items.
 */
package com.belnonix.dispatch.main.user.register;

import android.content.Context;

import com.belnonix.dispatch.app.App;
import com.belnonix.dispatch.entity.CategotyEntity;
import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.handler.BaseListHandler;
import com.webxh.common.tool.UtilHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegisterModel implements RegisterContract.Model {

    @Override
    public void register(Context context, String phone, String password, String invitationCode, String code, String name, String idcard, BaseHandler.OnPushDataListener listener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("phone", phone));
        // Only the UtilHelper.getMD5Str result is sent, matching how LoginModel sends the password
        // at login.
        params.add(new BasicNameValuePair("password", UtilHelper.getMD5Str(password)));
        // Sent even when empty, since the form does not require an invitation code.
        params.add(new BasicNameValuePair("invitation_code", invitationCode));
        params.add(new BasicNameValuePair("verify_code", code));
        params.add(new BasicNameValuePair("name", name));
        params.add(new BasicNameValuePair("idcard", idcard));
        BaseHandler handler = new BaseHandler(context, App.WsMethod.register, params);
        handler.setOnPushDataListener(listener);
        handler.Start();
    }

    @Override
    public void getSMS(Context context, String phone, BaseHandler.OnPushDataListener listener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("phone", phone));
        // The type value is fixed at "1" for every SMS request made here.
        params.add(new BasicNameValuePair("type", "1"));
        BaseHandler handler = new BaseHandler(context, App.WsMethod.getSMS, params);
        handler.setOnPushDataListener(listener);
        handler.Start();
    }

    @Override
    public void getTCategoryList(Context context, BaseListHandler.OnPushDataListener listener) {
        // The list request sends no parameters; this list stays empty.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        BaseListHandler handler = new BaseListHandler(context, App.WsMethod.getTCategoryList, params, CategotyEntity.class);
        handler.setOnPushDataListener(listener);
        handler.Start();
    }
}
