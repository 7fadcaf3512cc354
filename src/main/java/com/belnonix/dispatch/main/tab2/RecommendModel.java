/*
 * Builds the name-value parameters for each request and passes them, with a web-service method
 * name, to BaseHandler or BaseListHandler. It then attaches the caller's listener and starts the
 * handler. Results and errors reach the caller only through that listener. The friend list is
 * paged and tied to one user, while the two category requests use fixed ids.
 */
package com.belnonix.dispatch.main.tab2;

import android.content.Context;

import com.belnonix.dispatch.app.App;
import com.belnonix.dispatch.entity.CategotyEntity;
import com.belnonix.dispatch.entity.RecommendEntity;
import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.handler.BaseListHandler;
import com.belnonix.dispatch.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RecommendModel implements RecommendContract.Model {

    @Override
    public void getFriendList(Context context, String pageNo, BaseHandler.OnPushDataListener<RecommendEntity> onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        // The user id is read from stored preferences at call time, so the list belongs to whoever
        // is logged in at that moment.
        params.add(new BasicNameValuePair("user_id", PreferencesManager.getInstance().getUserID()));
        params.add(new BasicNameValuePair("pageno", pageNo));
        // Asks for ten rows per page.
        params.add(new BasicNameValuePair("pagesize", "10"));
        BaseHandler<RecommendEntity> handler = new BaseHandler<>(context,App.WsMethod.getFriendList,params,RecommendEntity.class);
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }

    @Override
    public void getTCategoryList(Context context, BaseListHandler.OnPushDataListener<List<CategotyEntity>> onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("id", "1030"));
        // BaseListHandler delivers a list, and its listener also receives a page total.
        BaseListHandler<CategotyEntity> handler = new BaseListHandler<>(context,App.WsMethod.getTCategoryList,params,CategotyEntity.class);
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }

    @Override
    public void getTCategoryByID(Context context, BaseHandler.OnPushDataListener<CategotyEntity> onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("id", "1051"));
        BaseHandler<CategotyEntity> handler = new BaseHandler<>(context, App.WsMethod.getTCategoryByID, params, CategotyEntity.class);
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }
}
