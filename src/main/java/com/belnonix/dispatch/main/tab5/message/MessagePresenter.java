/*
 * Forwards a page request to the model and maps the two listener callbacks onto the View's success
 * and failure methods.
 */
package com.belnonix.dispatch.main.tab5.message;

import android.content.Context;

import com.belnonix.dispatch.entity.MessageEntity;
import com.belnonix.dispatch.handler.BaseListHandler;

import java.util.List;

/**
 * 我的消息
 */

public class MessagePresenter extends MessageContract.Presenter {
    //获取消息列表
    @Override
    void getTMessageList(Context mContext, String pageNo) {
        mModel.getTMessageList(mContext, pageNo, new BaseListHandler.OnPushDataListener<List<MessageEntity>>() {

            @Override
            public void onPushError(String errCode, String err) {
                // Every error, whatever its code or message, ends in getListFailure, which uses
                // the current page number to decide between a load-more failure and an empty
                // screen.
                mView.getListFailure();
            }

            @Override
            public void onPushDataEvent(List<MessageEntity> data, int PageTotal) {
                // The page's items and the total page count pass through unchanged.
                mView.getTMessageList(data,PageTotal);
            }
        });
    }
}
