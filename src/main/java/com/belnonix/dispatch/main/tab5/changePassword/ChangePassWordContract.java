/*
 * Contract tying the change-password screen, presenter and model together: the view exposes the
 * success callback, the model sends the request and reports through a
 * BaseHandler.OnPushDataListener, and the presenter, whose onStart does nothing, links the two.
 */
package com.belnonix.dispatch.main.tab5.changePassword;

import android.content.Context;

import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.mvp.BaseModel;
import com.belnonix.dispatch.mvp.BasePresenter;
import com.belnonix.dispatch.mvp.BaseView;

public interface ChangePassWordContract {

    interface View extends BaseView {
        void updatePassWord();

    }

    interface Model extends BaseModel {
        void updatePassWord(Context mContext, String oldPassword, String password, BaseHandler.OnPushDataListener listener);

    }

    abstract class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {
        }

        abstract void updatePassWord(Context mContext, String oldPassword, String password);
    }

}
