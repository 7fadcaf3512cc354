/*
 * Defines the account-binding MVP roles. The presenter asks the model for an SMS code or a bind,
 * and the model reports back through push-data listeners. The view gets bind when the account is
 * saved, getSMS when a code was sent, and getSMSFailure when sending fails.
 */
package com.belnonix.dispatch.main.tab5.withdraw.addAccount;

import android.content.Context;

import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.mvp.BaseModel;
import com.belnonix.dispatch.mvp.BasePresenter;
import com.belnonix.dispatch.mvp.BaseView;

public interface AddAccountContract {
    public interface View extends BaseView {
        void bind();

        void getSMS();

        /**
         * Called when the code was not sent, so it can be asked for again.
         */
        void getSMSFailure();

    }

    public interface Model extends BaseModel {
        void bind(Context context, String phone, String name, String ali_account, String verify_code, BaseHandler.OnPushDataListener onPushDataListener);

        void getSMS(Context context, String phone, BaseHandler.OnPushDataListener onPushDataListener);

    }

    public abstract class Presenter extends BasePresenter<Model, View> {

        @Override
        public void onStart() {

        }

        abstract void bind(Context context, String phone, String name, String ali_account, String verify_code);

        abstract void getSMS(Context context, String phone);

    }
}
