/*
 * Bridges the job search model and view. Each method calls the model with an anonymous listener
 * that hands a successful result to the matching view method. Only getTRecruitList reports errors,
 * through getListFailure. In the other three methods the error callback is empty, so on failure
 * the view keeps whatever it showed before. This also applies to city lists: mCidList stays null,
 * or keeps the previous province's cities.
 */
package com.belnonix.dispatch.main.tab1;

import android.content.Context;

import com.belnonix.dispatch.entity.CategotyEntity;
import com.belnonix.dispatch.entity.JobSearchEntity;
import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.handler.BaseListHandler;

import java.util.List;

public class JobSearchPresenter extends JobSearchContract.Presenter{


    @Override
    void getTRecruitList(Context mContext,String pid,String cid, String pageNo) {
        mModel.getTRecruitList(mContext, pid, cid, pageNo, new BaseListHandler.OnPushDataListener<List<JobSearchEntity>>() {
            @Override
            public void onPushDataEvent(List<JobSearchEntity> data,int PageTotal) {
                // Passes the page count through unchanged along with the page of jobs.
                mView.getTRecruitList(data,PageTotal);
            }

            @Override
            public void onPushError(String errCode, String err) {
                mView.getListFailure();
            }
        });
    }

    @Override
    void getTCategoryList(Context mContext) {
        mModel.getTCategoryList(mContext, new BaseListHandler.OnPushDataListener<List<CategotyEntity>>() {
            @Override
            public void onPushDataEvent(List<CategotyEntity> mList,int PageTotal) {
                // Hands over the list as delivered; the view skips banner setup when it is null.
                mView.getTCategoryList(mList);
            }
            @Override
            public void onPushError(String errCode, String err) {

            }
        });
    }

    @Override
    void getTCategoryByID(Context mContext) {
        mModel.getTCategoryByID(mContext, new BaseHandler.OnPushDataListener<CategotyEntity>() {
            @Override
            public void onPushDataEvent(CategotyEntity data) {
                // The view ignores a null entity, so the header text stays as it was.
                mView.getTCategoryByID(data);
            }
            @Override
            public void onPushError(String errCode, String err) {

            }
        });
    }


    @Override
    void getCityList(Context mContext, String id) {
        mModel.getCityList(mContext, id, new BaseListHandler.OnPushDataListener<List<CategotyEntity>>() {
            @Override
            public void onPushDataEvent(List<CategotyEntity> data,int PageTotal) {
                // The id captured from this request is passed along, so the view can route the
                // list by parent id.
                mView.getCityList(data,id);
            }

            @Override
            public void onPushError(String errCode, String err) {

            }
        });
    }
}
