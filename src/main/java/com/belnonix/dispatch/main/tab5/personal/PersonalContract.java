/*
 * Declares the profile screen's model, view and presenter. The model sends the read and update
 * requests, the presenter forwards them, and the view receives the user record or a success
 * signal. The view declares no error callback, so failures are handled inside the presenter.
 */
package com.belnonix.dispatch.main.tab5.personal;

import android.content.Context;

import com.belnonix.dispatch.entity.UserEntity;
import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.mvp.BaseModel;
import com.belnonix.dispatch.mvp.BasePresenter;
import com.belnonix.dispatch.mvp.BaseView;

public interface PersonalContract {

    interface Model extends BaseModel {
        void getTUserByID(Context context, BaseHandler.OnPushDataListener listener);

        void updateUserInfo(Context context,String head_portrait, String name, String email, String idcard, BaseHandler.OnPushDataListener listener);
    }

    interface View extends BaseView {
        void getTUserByID(UserEntity data);
        void updateUserInfo();
    }

    abstract class Presenter extends BasePresenter<Model, View> {

        @Override
        public void onStart() {
        }

        abstract void getTUserByID(Context context);

        abstract void updateUserInfo(Context context,String head_portrait, String name, String email, String idcard);
    }
}
