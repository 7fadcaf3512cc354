/*
 * Defines the view, model and presenter roles for the earnings list: the model fetches with a
 * callback and the view receives one page of results or a failure.
 */
package com.belnonix.dispatch.main.tab5.myEarnings;

import android.content.Context;

import com.belnonix.dispatch.entity.MyEarningsEntity;
import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.mvp.BaseModel;
import com.belnonix.dispatch.mvp.BasePresenter;
import com.belnonix.dispatch.mvp.BaseView;

import java.util.List;

public interface MyEarningsContract {

    interface View extends BaseView {

        void getIncomeList(List<MyEarningsEntity.DatalistBean> mList, int pageTotal, String totalCommission);
        void getListFailure();
    }

    interface Model extends BaseModel {
        void getIncomeList(Context context, String pageNo, String start_time, String end_time, BaseHandler.OnPushDataListener onPushDataListener);
    }

    /**
     * Has no start-up work; subclasses only supply getIncomeList.
     */
    abstract class Presenter extends BasePresenter<Model, View> {

        abstract void getIncomeList(Context context, String pageNo, String start_time, String end_time);

        @Override
        public void onStart() {
        }
    }
}
