/*
 * Builds the request for one resume and starts it through BaseHandler. The result and any error go
 * to the listener supplied by the caller, normally the presenter.
 */
package com.belnonix.dispatch.main.tab5.deliver.deliverdetails;

import android.content.Context;

import com.belnonix.dispatch.app.App;
import com.belnonix.dispatch.entity.DeliverEntity;
import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 投递详情
 */

public class DeliverDetailsModel implements DeliverDetailsContract.Model{

    //获取员工简历详情
    @Override
    public void getTResumeByID(Context mContext,String id, BaseHandler.OnPushDataListener<DeliverEntity> mListener) {
        List<NameValuePair> params =new ArrayList<>();
        // The stored user id is sent as "user_id" next to the record id. Both are plain strings
        // read at call time.
        params.add(new BasicNameValuePair("user_id", PreferencesManager.getInstance().getUserID()));
        params.add(new BasicNameValuePair("id",id));
        BaseHandler<DeliverEntity> mHandler = new BaseHandler<>(
                mContext,
                App.WsMethod.getTResumeByID,
                params,DeliverEntity.class);
        // The listener is attached and the dialog flag set before Start(), which is the last step
        // of the method.
        mHandler.setOnPushDataListener(mListener);
        mHandler.showDialog = true;
        mHandler.Start();
    }
}
