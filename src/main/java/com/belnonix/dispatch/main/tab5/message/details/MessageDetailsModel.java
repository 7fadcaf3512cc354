/*
 * Builds each server request as name-value pairs and hands them to a BaseHandler with the matching
 * App.WsMethod and the caller's listener, then calls Start. Replies reach only that listener. Only
 * the message load adds the user id from PreferencesManager and passes a result class,
 * MessageEntity.
 */
package com.belnonix.dispatch.main.tab5.message.details;

import android.content.Context;

import com.belnonix.dispatch.app.App;
import com.belnonix.dispatch.entity.MessageEntity;
import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MessageDetailsModel implements MessageDetailsContract.Model {
    @Override
    public void getTMessageByID(Context mContext,String id, BaseHandler.OnPushDataListener mListener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user_id", PreferencesManager.getInstance().getUserID()));
        params.add(new BasicNameValuePair("id", id));

        // MessageEntity.class is passed only here; the presenter's listener for this call expects
        // a MessageEntity, while its upload listener expects a String.
        BaseHandler baseHandler = new BaseHandler(mContext, App.WsMethod.getTMessageByID, params, MessageEntity.class);
        baseHandler.setOnPushDataListener(mListener);
        baseHandler.Start();
    }



    @Override
    public void upload(Context mContext,String contents, BaseHandler.OnPushDataListener mListener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The whole image travels as one base64 parameter, as encoded in the activity's
        // onActivityResult.
        params.add(new BasicNameValuePair("file_contents", contents));

        BaseHandler baseHandler = new BaseHandler(mContext, App.WsMethod.upload, params);
        baseHandler.setOnPushDataListener(mListener);
        baseHandler.Start();
    }

    @Override
    public void updateTMessage(Context mContext, String id,String picurl, BaseHandler.OnPushDataListener mListener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", id));
        // picurl is the ';'-joined URL list built by the activity's submit; it may be empty.
        params.add(new BasicNameValuePair("picurl", picurl));

        BaseHandler baseHandler = new BaseHandler(mContext, App.WsMethod.updateTMessage, params);
        baseHandler.setOnPushDataListener(mListener);
        baseHandler.Start();
    }

}
