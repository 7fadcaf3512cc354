/*
 * Links the resume-detail screen's three roles. The Activity is the View, DeliverDetailsModel
 * performs the request, and DeliverDetailsPresenter connects them. The presenter passes a context
 * and id to the model with a listener, then hands the resulting entity back to the View.
 */
package com.belnonix.dispatch.main.tab5.deliver.deliverdetails;

import android.content.Context;

import com.belnonix.dispatch.entity.DeliverEntity;
import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.mvp.BaseModel;
import com.belnonix.dispatch.mvp.BasePresenter;
import com.belnonix.dispatch.mvp.BaseView;

/**
 * 投递详情
 */

public interface DeliverDetailsContract {

    interface  View extends BaseView{
        //获取员工简历详情
        void getTResumeByID(DeliverEntity mData);
    }

    interface Model extends BaseModel{

        //获取员工简历详情
        void getTResumeByID(Context mContext, String id, BaseHandler.OnPushDataListener<DeliverEntity> mListener);
    }

    /**
     * onStart is empty, so the presenter does nothing until the View calls getTResumeByID. That
     * method is package-private, so only this package can call it.
     */
    abstract class Presenter extends BasePresenter<Model,View> {
        @Override
        public void onStart() {

        }

        //获取员工简历详情
        abstract void getTResumeByID(Context mContext,String id);
    }
}
