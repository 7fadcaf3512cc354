/*
 * Forwards a detail request to the model and, on success, passes the entity straight to the view.
 */
package com.belnonix.dispatch.main.tab5.deliver.deliverdetails;

import android.content.Context;

import com.belnonix.dispatch.entity.DeliverEntity;
import com.belnonix.dispatch.handler.BaseHandler;

/**
 * 投递详情
 */

public class DeliverDetailsPresenter extends DeliverDetailsContract.Presenter {

    //获取员工简历详情
    @Override
    void getTResumeByID(Context mContext,String id) {
        mModel.getTResumeByID(mContext, id, new BaseHandler.OnPushDataListener<DeliverEntity>() {
            // The error callback is empty, so a failed request never reaches the view and the
            // screen keeps its current text.
            @Override
            public void onPushError(String errCode, String err) {

            }

            @Override
            public void onPushDataEvent(DeliverEntity data) {
                mView.getTResumeByID(data);
            }
        });
    }
}
