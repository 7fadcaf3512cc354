/*
 * Links the message list's three roles. The Activity is the View, MessageModel requests one page,
 * and MessagePresenter forwards either the page with its total page count or a failure to the
 * View.
 */
package com.belnonix.dispatch.main.tab5.message;

import android.content.Context;

import com.belnonix.dispatch.entity.MessageEntity;
import com.belnonix.dispatch.handler.BaseListHandler;
import com.belnonix.dispatch.mvp.BaseModel;
import com.belnonix.dispatch.mvp.BasePresenter;
import com.belnonix.dispatch.mvp.BaseView;

import java.util.List;

/**
 * 我的消息
 */

public interface MessageContract {

    interface View extends BaseView {

        //获取消息列表
        void getTMessageList(List<MessageEntity> mList, int PageTotal);

        /**
         * Carries no error details. The View decides how to react from its own page counter alone.
         */
        void getListFailure();
    }

    interface Model extends BaseModel {

        //获取消息列表
        void getTMessageList(Context mContext, String pageNo, BaseListHandler.OnPushDataListener<List<MessageEntity>> mListener);
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {

        }

        //获取消息列表
        abstract void getTMessageList(Context mContext, String pageNo);
    }
}
