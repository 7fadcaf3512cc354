/*
 * Contract for the delivery-record list: the model fetches one page, numbered as a string, and
 * reports through a BaseListHandler.OnPushDataListener; the view gets either the page's rows with
 * the total page count or a bare failure; the presenter, whose onStart does nothing, connects
 * them.
 */
package com.belnonix.dispatch.main.tab5.deliver;

import android.content.Context;

import com.belnonix.dispatch.entity.DeliverEntity;
import com.belnonix.dispatch.handler.BaseListHandler;
import com.belnonix.dispatch.mvp.BaseModel;
import com.belnonix.dispatch.mvp.BasePresenter;
import com.belnonix.dispatch.mvp.BaseView;

import java.util.List;

public interface DeliverContract {

    interface View extends BaseView {
        void getTResumeList(List<DeliverEntity> mList,int pageTotal);

        void getListFailure();

    }

    interface Model extends BaseModel {
        void getTResumeList(Context mContext, String pageno, BaseListHandler.OnPushDataListener listener);

    }

    abstract class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {
        }

        abstract void getTResumeList(Context mContext, String pageno);
    }

}
