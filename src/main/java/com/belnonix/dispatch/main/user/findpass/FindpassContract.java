package com.belnonix.dispatch.main.user.findpass;

import android.content.Context;

import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.mvp.BaseModel;
import com.belnonix.dispatch.mvp.BasePresenter;
import com.belnonix.dispatch.mvp.BaseView;

public interface FindpassContract {
    interface Model extends BaseModel {
        /**
         *
         * 发送 短信验证码
         *
         * @param context
         * @param phone
         * @param listener
         */
        void getSMS(Context context, String phone, BaseHandler.OnPushDataListener listener);

        /**
         * 重置密码
         *
         * @param context
         * @param phone
         * @param verify_code
         * @param password
         * @param listener
         */
        void resetPassword(Context context, String phone, String verify_code, String password, BaseHandler.OnPushDataListener listener);
    }

    interface View extends BaseView {
        /**
         * 发送 短信验证码
         */
        void getSMS();

        /**
         * 重置密码
         */
        void resetPassword();
    }

    abstract class Presenter extends BasePresenter<Model, View> {

        @Override
        public void onStart() {

        }

        /**
         *
         * 发送 短信验证码
         *
         * @param context
         * @param phone
         */
        abstract void getSMS(Context context, String phone);

        /**
         * 重置密码
         *
         * @param context
         * @param phone
         * @param verify_code
         * @param password
         */
        abstract void resetPassword(Context context, String phone, String verify_code, String password);

    }
}
