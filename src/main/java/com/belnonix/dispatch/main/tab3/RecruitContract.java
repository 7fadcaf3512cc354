/*
 * Defines the recruit screen in the same shape as ApplyContract: a View for results, a Presenter
 * for actions, and a Model whose requests answer through listeners. addRecruit takes seventeen
 * strings after the context, in the same order on Presenter and Model. The Model adds a
 * BaseHandler listener, and getTCategoryList uses a BaseListHandler one.
 */
package com.belnonix.dispatch.main.tab3;

import android.content.Context;

import com.belnonix.dispatch.entity.CategotyEntity;
import com.belnonix.dispatch.entity.PayEntity;
import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.handler.BaseListHandler;
import com.belnonix.dispatch.mvp.BaseModel;
import com.belnonix.dispatch.mvp.BasePresenter;
import com.belnonix.dispatch.mvp.BaseView;

import java.util.List;

public interface RecruitContract {
    interface View extends BaseView {
        /**
         * Reply to a 委托招聘 submit, carrying the payment sign and tips.
         */
        void addRecruit(PayEntity data);

        /**
         * This is the overload without data. Which of the two addRecruit calls the View receives
         * depends on the reply type that nature selects.
         */
        void addRecruit();

        void getTCategoryList(List<CategotyEntity> mList, String id);
    }

    /**
     * onStart is empty, so nothing happens when setVM attaches the view and model.
     */
    abstract class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {}

        /**
         * nature is the chosen nature's name; it is not sent and only selects the reply type.
         */
        abstract void addRecruit(Context context, String company_name, String flat_type, String phone, String contact,
                                 String e_mail, String industry, String sex, String age, String employ, String education,
                                 String working_age, String job_category, String nature, String commission,
                                 String require, String working_time, String workplace);

        /**
         * Package-private like addRecruit, so an implementation must sit in this package.
         */
        abstract void getTCategoryList(Context context, String id);
    }

    interface Model extends BaseModel {
        /**
         * Takes the same seventeen strings as the Presenter, nature included, with the listener
         * last.
         */
        void addRecruit(Context context, String company_name, String flat_type, String phone, String contact,
                        String e_mail, String industry, String sex, String age, String employ, String education,
                        String working_age, String job_category, String nature, String commission,
                        String require, String working_time, String workplace,
                        BaseHandler.OnPushDataListener onPushDataListener);

        void getTCategoryList(Context context, String id, BaseListHandler.OnPushDataListener onPushDataListener);
    }
}
