/*
 * Builds the withdrawal request from the stored user id and the entered amount. It then hands the
 * request to a BaseHandler, which parses the reply as a UserEntity and reports to the given
 * listener.
 */
package com.belnonix.dispatch.main.tab5.withdraw;

import android.content.Context;

import com.belnonix.dispatch.app.App;
import com.belnonix.dispatch.entity.UserEntity;
import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WithdrawModel implements WithdrawContract.Model {
    @Override
    public void doWithdraw(Context context, String amount, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("user_id", PreferencesManager.getInstance().getUserID()));
        nameValuePairs.add(new BasicNameValuePair("amount", amount));
        // Passing UserEntity.class lets the presenter read the updated amount from the parsed
        // reply.
        BaseHandler<UserEntity> handler = new BaseHandler<>(context, App.WsMethod.doWithdraw, nameValuePairs, UserEntity.class);
        handler.setOnPushDataListener(onPushDataListener);
        // The listener is set before Start so that the reply is delivered to it.
        handler.Start();
    }

}
