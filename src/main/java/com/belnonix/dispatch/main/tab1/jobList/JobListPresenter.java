/*
 * Forwards the activity's requests to the model and routes each asynchronous answer back to the
 * view. A job-list error becomes getListFailure. A city-list error is dropped, so the view's
 * region lists keep their earlier contents.
 */
package com.belnonix.dispatch.main.tab1.jobList;

import android.content.Context;

import com.belnonix.dispatch.entity.CategotyEntity;
import com.belnonix.dispatch.entity.JobSearchEntity;
import com.belnonix.dispatch.handler.BaseListHandler;

import java.util.List;

/**
 * 作用：最新招聘Presenter
 */

public class JobListPresenter extends JobListContract.Presenter {

    @Override
    void getTRecruitList(Context context,String pid,String cid, String pageNo) {
        mModel.getTRecruitList(context,pid,cid, pageNo, new BaseListHandler.OnPushDataListener<List<JobSearchEntity>>() {

            @Override
            public void onPushDataEvent(List<JobSearchEntity> data, int PageTotal) {
                // PageTotal passes through unchanged; the view uses it to stop load-more.
                mView.getTRecruitList(data,PageTotal);
            }

            @Override
            public void onPushError(String errCode, String err) {
                mView.getListFailure();
            }
        });

    }

    @Override
    void getCityList(Context context, final String id) {
        mModel.getCityList(context, id, new BaseListHandler.OnPushDataListener<List<CategotyEntity>>() {

            @Override
            public void onPushDataEvent(List<CategotyEntity> data, int PageTotal) {
                mView.getCityList(data,id);
            }

            @Override
            public void onPushError(String errCode, String err) {

            }
        });

    }

}
