/*
 * Builds a five-field form for the getIncomeList web method and starts a BaseHandler that maps the
 * reply to MyEarningsEntity and reports to the given listener. The user id comes from preferences,
 * while the dates and page number are passed through as strings.
 */
package com.belnonix.dispatch.main.tab5.myEarnings;

import android.content.Context;

import com.belnonix.dispatch.app.App;
import com.belnonix.dispatch.entity.MyEarningsEntity;
import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyEarningsModel implements MyEarningsContract.Model {


    @Override
    public void getIncomeList(Context context, String pageNo, String start_time, String end_time, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("user_id", PreferencesManager.getInstance().getUserID()));
        params.add(new BasicNameValuePair("start_time", start_time));
        params.add(new BasicNameValuePair("end_time", end_time));
        params.add(new BasicNameValuePair("pageno", pageNo));
        // Every page is requested with a fixed size of 10.
        params.add(new BasicNameValuePair("pagesize", "10"));

        BaseHandler<MyEarningsEntity> handler = new BaseHandler<>(context, App.WsMethod.getIncomeList, params, MyEarningsEntity.class);
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }
}
