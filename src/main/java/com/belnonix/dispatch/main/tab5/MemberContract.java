/*
 * Declares the view, model and presenter for loading the signed-in user's profile, with the
 * presenter passing the model's UserEntity to the view.
 */
package com.belnonix.dispatch.main.tab5;

import android.content.Context;

import com.belnonix.dispatch.entity.UserEntity;
import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.mvp.BaseModel;
import com.belnonix.dispatch.mvp.BasePresenter;
import com.belnonix.dispatch.mvp.BaseView;

/**
 * 我的
 */
public interface MemberContract {
    interface View extends BaseView {
        /**
         * 改变个人信息
         *
         * @param data
         */
        void getTUserByID(UserEntity data);
    }

    /**
     * The model takes no id argument; it reads the user id from preferences itself.
     */
    interface Model extends BaseModel {
        /**
         * 根据用户id获取用户信息
         *
         * @param Context
         * @param listener
         */
        void getTUserByID(Context Context, BaseHandler.OnPushDataListener listener);
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {

        }

        /**
         * Package-private; the activity calls it on each resume.
         */
        abstract void getTUserByID(Context Context);
    }
}
