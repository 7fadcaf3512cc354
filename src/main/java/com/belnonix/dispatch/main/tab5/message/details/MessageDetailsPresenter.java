/*
 * Forwards each view request to the model and turns the model's callbacks into view calls or
 * toasts. The load passes its MessageEntity straight to the view. The upload reads pic_url from
 * the reply JSON and returns it with its file path. The update reports its outcome through
 * onPushError, where code "0" counts as success.
 */
package com.belnonix.dispatch.main.tab5.message.details;

import android.content.Context;

import com.belnonix.dispatch.entity.MessageEntity;
import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailsPresenter extends MessageDetailsContract.Presenter {
    @Override
    void getTMessageByID(Context mContext,String id) {
        mModel.getTMessageByID(mContext,id, new BaseHandler.OnPushDataListener<MessageEntity>() {
            @Override
            public void onPushDataEvent(MessageEntity data) {
                // The entity goes on as received; the view checks it for null.
                mView.getTMessageByID(data);
            }

            @Override
            public void onPushError(String err_code, String errmsg) {

            }
        });
    }

    @Override
    void upload(Context mContext, String path, String contents) {
        mModel.upload(mContext, contents, new BaseHandler.OnPushDataListener<String>() {
            @Override
            public void onPushDataEvent(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // path comes from the enclosing call, so the view can match this reply to its
                    // grid entry even when uploads finish out of order.
                    mView.upload(path, jsonObject.getString("pic_url"));
                } catch (JSONException e) {
                    // If the reply has no pic_url, the view is not told, so that entry keeps its
                    // path and submit leaves it out.
                    e.printStackTrace();
                }
            }

            @Override
            public void onPushError(String err_code, String errmsg) {
                ToastUtil.showShortToast(errmsg);
            }
        });
    }

    @Override
    void updateTMessage(Context mContext, String id, String picurl) {
        mModel.updateTMessage(mContext, id,picurl, new BaseHandler.OnPushDataListener() {
            @Override
            public void onPushDataEvent(Object data) {

            }

            @Override
            public void onPushError(String err_code, String errmsg) {
                // Code "0" shows a success toast and makes the view reload the message; any other
                // code shows the server's message.
                if (err_code.equals("0")) {
                    ToastUtil.showShortToast("编辑成功");
                    mView.updateTMessage();
                } else {
                    ToastUtil.showShortToast(errmsg);
                }
            }
        });
    }

}
