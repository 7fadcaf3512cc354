/*
 * Fetches one page of delivery records for the stored user by starting a BaseListHandler with the
 * user id and page number, handing it DeliverEntity.class together with the listener from the
 * presenter.
 */
package com.belnonix.dispatch.main.tab5.deliver;

import android.content.Context;

import com.belnonix.dispatch.app.App;
import com.belnonix.dispatch.entity.DeliverEntity;
import com.belnonix.dispatch.handler.BaseListHandler;
import com.belnonix.dispatch.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DeliverModel implements DeliverContract.Model {

    @Override
    public void getTResumeList(Context mContext, String pageno, BaseListHandler.OnPushDataListener listener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("user_id", PreferencesManager.getInstance().getUserID()));
        // The page number arrives already as text; DeliverActivity builds it from its int counter.
        params.add(new BasicNameValuePair("pageno", pageno));
        BaseListHandler handler = new BaseListHandler(mContext, App.WsMethod.getTResumeList, params, DeliverEntity.class);
        handler.setOnPushDataListener(listener);
        handler.Start();
    }

}
