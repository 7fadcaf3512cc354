/*
 * Declares the registration triple. The model issues the category, registration and SMS requests,
 * each reporting through a handler listener, and the presenter maps those results to the view's
 * three callbacks. Category results use BaseListHandler's listener and the other two use
 * BaseHandler's. onStart does nothing, so no request is made until a presenter method is called.
 */
package com.belnonix.dispatch.main.user.register;

import android.content.Context;

import com.belnonix.dispatch.entity.CategotyEntity;
import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.handler.BaseListHandler;
import com.belnonix.dispatch.mvp.BaseModel;
import com.belnonix.dispatch.mvp.BasePresenter;
import com.belnonix.dispatch.mvp.BaseView;

import java.util.List;

public interface RegisterContract {
    interface Model extends BaseModel{
        void getTCategoryList(Context context, BaseListHandler.OnPushDataListener listener);
        void register(Context context, String phone, String password, String invitationCode, String code, String name, String idcard, BaseHandler.OnPushDataListener listener);
        void getSMS(Context context, String phone, BaseHandler.OnPushDataListener listener);
    }

    interface View extends BaseView{
        /**
         * Receives the parsed CategotyEntity list, and only on success.
         */
        void getTCategoryList(List<CategotyEntity> mList);
        void register();
        void getSMS();
    }

    abstract class Presenter extends BasePresenter<Model,View> {
        @Override
        public void onStart() {
        }

        abstract void getTCategoryList(Context context);
        abstract void register(Context context, String phone, String password, String invitationCode, String code, String name, String idCard);
        abstract void getSMS(Context context, String phone);
    }
}
