/*
 * Builds the change-password request from the stored user id and both passwords, then starts it on
 * a BaseHandler whose outcome goes to the listener supplied by the presenter.
 */
package com.belnonix.dispatch.main.tab5.changePassword;

import android.content.Context;

import com.belnonix.dispatch.app.App;
import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.utils.PreferencesManager;
import com.webxh.common.tool.UtilHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChangePassWordModel implements ChangePassWordContract.Model {

    @Override
    public void updatePassWord(Context mContext, String oldPassword, String password, BaseHandler.OnPushDataListener listener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("id", PreferencesManager.getInstance().getUserID()));
        // Both passwords pass through UtilHelper.getMD5Str, so the typed text itself is never put
        // into the parameter list; old and new are treated alike.
        params.add(new BasicNameValuePair("oldpassword", UtilHelper.getMD5Str(oldPassword)));
        params.add(new BasicNameValuePair("password", UtilHelper.getMD5Str(password)));
        BaseHandler handler = new BaseHandler(mContext, App.WsMethod.updatePassWord, params);
        handler.setOnPushDataListener(listener);
        handler.Start();
    }

}
