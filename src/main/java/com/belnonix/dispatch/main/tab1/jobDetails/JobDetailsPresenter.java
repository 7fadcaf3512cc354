/*
 * Forwards the detail request to the model and hands each parsed posting to the view. Errors are
 * dropped, so the view keeps showing what it had.
 */
package com.belnonix.dispatch.main.tab1.jobDetails;

import android.content.Context;

import com.belnonix.dispatch.entity.JobSearchEntity;
import com.belnonix.dispatch.handler.BaseHandler;

/**
 * Description: 职位详情
 */
public class JobDetailsPresenter extends JobDetailsContract.Presenter {

    @Override
    void getTRecruitByID(Context context, String id) {
        mModel.getTRecruitByID(context, id, new BaseHandler.OnPushDataListener<JobSearchEntity>() {
            @Override
            public void onPushDataEvent(JobSearchEntity data) {
                mView.getTRecruitByID(data);
            }

            @Override
            public void onPushError(String errCode, String err) {
            }
        });

    }
}
