/*
 * Defines the withdrawal MVP roles: the view receives the new balance, the model sends the request
 * and reports through a push-data listener, and the presenter connects the two.
 */
package com.belnonix.dispatch.main.tab5.withdraw;

import android.content.Context;

import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.mvp.BaseModel;
import com.belnonix.dispatch.mvp.BasePresenter;
import com.belnonix.dispatch.mvp.BaseView;

public interface WithdrawContract {
    public interface View extends BaseView {
        /**
         * Receives the balance left after a successful withdrawal.
         */
        void doWithdraw(String balance);


    }

    public interface Model extends BaseModel {
        void doWithdraw(Context context, String amount, BaseHandler.OnPushDataListener onPushDataListener);


    }

    public abstract class Presenter extends BasePresenter<Model, View> {

        @Override
        public void onStart() {

        }

        abstract void doWithdraw(Context context, String amount);

    }
}
