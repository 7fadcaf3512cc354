/*
 * Requests one page of the current user's messages through BaseListHandler and reports the outcome
 * to the caller's listener.
 */
package com.belnonix.dispatch.main.tab5.message;

import android.content.Context;

import com.belnonix.dispatch.app.App;
import com.belnonix.dispatch.entity.MessageEntity;
import com.belnonix.dispatch.handler.BaseListHandler;
import com.belnonix.dispatch.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的消息
 */

public class MessageModel implements MessageContract.Model {

    //获取消息列表
    @Override
    public void getTMessageList(Context mContext, String pageNo, BaseListHandler.OnPushDataListener<List<MessageEntity>> mListener) {
        List<NameValuePair> params = new ArrayList<>();
        // Here the stored user id goes under the key "id", not "user_id".
        params.add(new BasicNameValuePair("id", PreferencesManager.getInstance().getUserID()));
        params.add(new BasicNameValuePair("pageno", pageNo));
        // The page size is fixed at "10". The page total in the reply is what bounds load-more in
        // the Activity.
        params.add(new BasicNameValuePair("pagesize", "10"));
        // Unlike the detail request, no showDialog flag is set before Start().
        BaseListHandler mHandler = new BaseListHandler<>(mContext, App.WsMethod.getTMessageList, params, MessageEntity.class);
        mHandler.setOnPushDataListener(mListener);
        mHandler.Start();
    }
}
