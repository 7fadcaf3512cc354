/*
 * Declares the login triple: the model sends the request and reports through a BaseHandler
 * listener, the presenter turns that into a view call, and the view's login() signals success.
 */
package com.belnonix.dispatch.main.user.login;

import android.content.Context;

import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.mvp.BaseModel;
import com.belnonix.dispatch.mvp.BasePresenter;
import com.belnonix.dispatch.mvp.BaseView;

public interface LoginContract {
    interface Model extends BaseModel{
        void login(Context context, String phone, String password, BaseHandler.OnPushDataListener listener);
    }

    interface View extends BaseView{
        void login();
    }

    abstract class Presenter extends BasePresenter<Model,View> {
        @Override
        public void onStart() {
        }

        abstract void login(Context context, String phone, String password);
    }
}
