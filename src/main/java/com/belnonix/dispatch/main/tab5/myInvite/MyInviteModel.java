/*
 * Builds the friend-list request for one page and starts it through BaseListHandler. The handler
 * reports the parsed rows and the page total to the listener the presenter supplies.
 */
package com.belnonix.dispatch.main.tab5.myInvite;

import android.content.Context;

import com.belnonix.dispatch.app.App;
import com.belnonix.dispatch.entity.RecommendEntity;
import com.belnonix.dispatch.handler.BaseListHandler;
import com.belnonix.dispatch.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyInviteModel implements MyInviteContract.Model {

    @Override
    public void getFriendList(Context context, String pageno, BaseListHandler.OnPushDataListener listener) {
        List<NameValuePair> params = new ArrayList<>();
        // The user is identified by the ID held in PreferencesManager. The page number comes from
        // the caller, and the page size is fixed at 10 for every request.
        params.add(new BasicNameValuePair("user_id", PreferencesManager.getInstance().getUserID()));
        params.add(new BasicNameValuePair("pageno", pageno));
        params.add(new BasicNameValuePair("pagesize", "10"));
        // Each row is parsed as RecommendEntity.DatalistBean. The listener receives the rows and the
        // total page count.
        BaseListHandler handler = new BaseListHandler<>(context, App.WsMethod.getFriendList, params, RecommendEntity.DatalistBean.class);
        handler.setOnPushDataListener(listener);
        // The listener is attached before Start so that the handler's result reaches it.
        handler.Start();
    }

}
