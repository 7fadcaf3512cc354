/*
 * Declares the roles of the withdrawal-record screen: the Model sends the paged query with its
 * date filter and reports through a list listener, the Presenter takes the same query without a
 * listener and passes the outcome on, and the View receives either a page with its total page
 * count or a failure.
 */
package com.belnonix.dispatch.main.tab5.withdraw.withdrawRecord;

import android.content.Context;

import com.belnonix.dispatch.entity.WithdrawRecordEntity;
import com.belnonix.dispatch.handler.BaseListHandler;
import com.belnonix.dispatch.mvp.BaseModel;
import com.belnonix.dispatch.mvp.BasePresenter;
import com.belnonix.dispatch.mvp.BaseView;

import java.util.List;

public interface WithdrawRecordContract {
    interface Model extends BaseModel {
        void getDrawList(Context context, String pageNo, String start_time, String end_time
                , BaseListHandler.OnPushDataListener listener);
    }

    interface View extends BaseView {
        void getDrawList(List<WithdrawRecordEntity> list, int PageTotal);

        void getListFailure();
    }

    abstract class Presenter extends BasePresenter<Model, View> {

        @Override
        public void onStart() {

        }

        abstract void getDrawList(Context context, String pageNo, String start_time, String end_time);

    }
}
