/*
 * Defines the MVP contract for job details. The model fetches a posting by id and reports through
 * a BaseHandler listener, the presenter turns that into one view callback with the posting, and
 * the presenter base has an empty onStart.
 */
package com.belnonix.dispatch.main.tab1.jobDetails;

import android.content.Context;

import com.belnonix.dispatch.entity.JobSearchEntity;
import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.mvp.BaseModel;
import com.belnonix.dispatch.mvp.BasePresenter;
import com.belnonix.dispatch.mvp.BaseView;

/**
 * Description: 职位详情
 */
public interface JobDetailsContract {

    interface View extends BaseView {
        void getTRecruitByID(JobSearchEntity data);
    }

    interface Model extends BaseModel {

        /**获取职位详情*/
        void getTRecruitByID(Context context, String id, BaseHandler.OnPushDataListener onPushDataListener);

    }

    abstract class Presenter extends BasePresenter<Model, View> {

        @Override
        public void onStart() {

        }

        /**
         * Implementations deliver the result through View.getTRecruitByID.
         */
        abstract void getTRecruitByID(Context context, String id);

    }

}
