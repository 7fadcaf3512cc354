/*
 * Relays page requests to the model and passes each answer to the view: rows and page total on
 * success, and a plain failure call on any error, with the error code and message dropped.
 */
package com.belnonix.dispatch.main.tab5.deliver;

import android.content.Context;

import com.belnonix.dispatch.entity.DeliverEntity;
import com.belnonix.dispatch.handler.BaseListHandler;

import java.util.List;

public class DeliverPresenter extends DeliverContract.Presenter {
    @Override
    void getTResumeList(Context mContext, String pageno) {
        mModel.getTResumeList(mContext, pageno, new BaseListHandler.OnPushDataListener<List<DeliverEntity>>() {
            @Override
            public void onPushDataEvent(List<DeliverEntity> mList, int PageTotal) {
                mView.getTResumeList(mList, PageTotal);
            }

            @Override
            public void onPushError(String errorCode, String msg) {
                mView.getListFailure();
            }
        });
    }

}
