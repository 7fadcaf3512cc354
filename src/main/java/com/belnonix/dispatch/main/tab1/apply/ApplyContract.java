/*
 * Defines the three roles of the apply screen. The View receives results, the Presenter takes the
 * screen's requests, and the Model performs them and reports back through listeners. Presenter
 * extends BasePresenter with Model and View as type arguments and has an empty onStart, so
 * attaching the view and model starts nothing. Its abstract methods are package-private, so only
 * subclasses in this package can implement them.
 */
package com.belnonix.dispatch.main.tab1.apply;

import android.content.Context;

import com.belnonix.dispatch.entity.CategotyEntity;
import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.handler.BaseListHandler;
import com.belnonix.dispatch.mvp.BaseModel;
import com.belnonix.dispatch.mvp.BasePresenter;
import com.belnonix.dispatch.mvp.BaseView;

import java.util.List;

public interface ApplyContract {
    interface View extends BaseView {
        /**
         * id echoes the requested category id.
         */
        void getTCategoryList(List<CategotyEntity> mList, String id);

        /**
         * Carries no data, so the View learns only that the submit returned.
         */
        void addResume();
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {}

        /**
         * The Model counterpart takes the same arguments plus a BaseListHandler listener.
         */
        abstract void getTCategoryList(Context context, String id);

        /**
         * Takes twenty-six strings after the context, all positional and in the same order as the
         * Model's version. Two swapped arguments still compile and are passed on in the wrong
         * slots.
         */
        abstract void addResume(Context context, String name, String mobile, String year, String sex, String ationality,
                                String education, String school, String major, String address, String home_tel,
                                String city, String industry, String commission, String comment,
                                String province, String rid, String recruit_name,
                                String height, String weight,
                                String origin, String married, String card_address, String register_type,
                                String medical_history, String politics, String health);
    }

    /**
     * Model methods return nothing; results come back only through the listener passed as the last
     * argument.
     */
    interface Model extends BaseModel {
        /**
         * Uses a BaseListHandler listener, unlike addResume, which takes a BaseHandler one.
         */
        void getTCategoryList(Context context, String id, BaseListHandler.OnPushDataListener onPushDataListener);

        void addResume(Context context, String name, String mobile, String year, String sex, String ationality,
                       String education, String school, String major, String address, String home_tel,
                       String city, String industry, String commission, String comment,
                       String province, String rid, String recruit_name,
                       String height, String weight,
                       String origin, String married, String card_address, String register_type,
                       String medical_history, String politics, String health,
                       BaseHandler.OnPushDataListener onPushDataListener);
    }
}
