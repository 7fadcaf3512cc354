/*
 * Starts the network requests behind the job search screen. Each method builds name-value
 * parameters and creates a handler for one App.WsMethod, passing the entity class to parse results
 * into. It then attaches the caller's listener and starts the handler. List requests use
 * BaseListHandler, and the single header entry uses BaseHandler. Results and errors reach the
 * caller only through that listener.
 */
package com.belnonix.dispatch.main.tab1;

import android.content.Context;

import com.belnonix.dispatch.app.App;
import com.belnonix.dispatch.entity.CategotyEntity;
import com.belnonix.dispatch.entity.JobSearchEntity;
import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.handler.BaseListHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class JobSearchModel implements JobSearchContract.Model {


    @Override
    public void getTRecruitList(Context mContext, String pid, String cid, String pageNo, BaseListHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("pid", pid));
        params.add(new BasicNameValuePair("cid",cid));
        params.add(new BasicNameValuePair("pageNo",pageNo));
        // Page size is fixed at 10 here; the caller controls only the page number.
        params.add(new BasicNameValuePair("pagesize","10"));
        BaseListHandler handler = new BaseListHandler<>(mContext, App.WsMethod.getTRecruitList, params, JobSearchEntity.class);
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }

    @Override
    public void getTCategoryList(Context mContext, BaseListHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        // The category list is always requested with the fixed id "1"; no caller input reaches
        // this request.
        params.add(new BasicNameValuePair("id", "1"));
        BaseListHandler handler = new BaseListHandler<>(mContext, App.WsMethod.getTCategoryList, params, CategotyEntity.class);
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }

    @Override
    public void getTCategoryByID(Context mContext, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        // Always fetches the one entry with id "1051", which the view shows as header text.
        params.add(new BasicNameValuePair("id", "1051"));
        BaseHandler handler = new BaseHandler<>(mContext, App.WsMethod.getTCategoryByID, params, CategotyEntity.class);
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }

    @Override
    public void getCityList(Context mContext, String id, BaseListHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        // id is the parent region: "0" for the top level, otherwise a province id.
        params.add(new BasicNameValuePair("id", id));
        BaseListHandler handler = new BaseListHandler<>(mContext, App.WsMethod.getCityList, params, CategotyEntity.class);
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }
}
