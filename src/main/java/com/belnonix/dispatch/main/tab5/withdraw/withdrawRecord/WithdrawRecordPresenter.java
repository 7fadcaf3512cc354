/*
 * Connects the activity and the model for one page request: it gives the model a listener that
 * forwards a successful page and its total page count to the view, and turns any error into
 * getListFailure, with the error code and message dropped.
 */
package com.belnonix.dispatch.main.tab5.withdraw.withdrawRecord;

import android.content.Context;

import com.belnonix.dispatch.entity.WithdrawRecordEntity;
import com.belnonix.dispatch.handler.BaseListHandler;

import java.util.List;

public class WithdrawRecordPresenter extends WithdrawRecordContract.Presenter {

    @Override
    void getDrawList(Context context, String pageNo, String start_time, String end_time) {
        mModel.getDrawList(context, pageNo, start_time, end_time, new BaseListHandler.OnPushDataListener<List<WithdrawRecordEntity>>() {
            @Override
            public void onPushDataEvent(List<WithdrawRecordEntity> data, int PageTotal) {
                mView.getDrawList(data, PageTotal);
            }

            @Override
            public void onPushError(String errCode, String err) {
                mView.getListFailure();
            }
        });
    }

}
