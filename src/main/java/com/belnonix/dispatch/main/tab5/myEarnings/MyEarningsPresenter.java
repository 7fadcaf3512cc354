/*
 * Forwards the activity's request to the model and turns the handler callback into view calls.
 */
package com.belnonix.dispatch.main.tab5.myEarnings;

import android.content.Context;

import com.belnonix.dispatch.entity.MyEarningsEntity;
import com.belnonix.dispatch.handler.BaseHandler;

public class MyEarningsPresenter extends MyEarningsContract.Presenter {

    @Override
    void getIncomeList(Context context, String pageNo, String start_time, String end_time) {
        mModel.getIncomeList(context, pageNo, start_time, end_time, new BaseHandler.OnPushDataListener<MyEarningsEntity>() {
            @Override
            public void onPushDataEvent(MyEarningsEntity data) {
                // On success, passes the list, getPage().getTp() and the total commission to the
                // view.
                mView.getIncomeList(data.getDatalist(), data.getPage().getTp(), data.getTotal_commission());
            }

            @Override
            public void onPushError(String errCode, String err) {
                // Any error code and message are dropped; the view only learns that the request
                // failed.
                mView.getListFailure();
            }
        });
    }

}
