/*
 * Declares the three parts of the message-details screen: the View shows a loaded message, takes
 * upload results and hears of a finished update; the Model sends the three server requests; the
 * Presenter links them. Each request has a View callback of the same name.
 */
package com.belnonix.dispatch.main.tab5.message.details;

import android.content.Context;

import com.belnonix.dispatch.entity.MessageEntity;
import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.mvp.BaseModel;
import com.belnonix.dispatch.mvp.BasePresenter;
import com.belnonix.dispatch.mvp.BaseView;

public interface MessageDetailsContract {
    interface View extends BaseView {
        void getTMessageByID(MessageEntity mData);
        /**
         * url is where the file at path was stored.
         */
        void upload(String path, String url);
        void updateTMessage();
    }

    interface Model extends BaseModel {
        void getTMessageByID(Context mContext,String id,BaseHandler.OnPushDataListener mListener);
        void updateTMessage(Context mContext,String id,String picurl,BaseHandler.OnPushDataListener mListener);
        /**
         * Takes only the encoded contents; the presenter's upload also takes the file path so it
         * can hand it back with the URL.
         */
        void upload(Context mContext,String contents, BaseHandler.OnPushDataListener mListener);
    }

    abstract class Presenter extends BasePresenter<Model,View> {

        @Override
        public void onStart() {

        }
        abstract void getTMessageByID(Context mContext,String id);
        abstract void updateTMessage(Context mContext,String id,String picurl);
        /**
         * path is not sent; it is returned to View.upload so the view can find the grid entry.
         */
        abstract void upload(Context mContext,String path,String contents);

    }
}
