/*
 * Declares the MVP contract for the job search screen. The activity calls the Presenter's methods,
 * and the Presenter asks the Model to start requests, handing it listener callbacks. When data
 * arrives, the Presenter passes it to the matching View method. Lists come through BaseListHandler
 * listeners, which also report a page total. The single header entry comes through a BaseHandler
 * listener.
 */
package com.belnonix.dispatch.main.tab1;

import android.content.Context;

import com.belnonix.dispatch.entity.CategotyEntity;
import com.belnonix.dispatch.entity.JobSearchEntity;
import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.handler.BaseListHandler;
import com.belnonix.dispatch.mvp.BaseModel;
import com.belnonix.dispatch.mvp.BasePresenter;
import com.belnonix.dispatch.mvp.BaseView;

import java.util.List;

public interface JobSearchContract{
    interface View extends BaseView {
        /**
         * PageTotal is the page count reported with the list.
         */
        void getTRecruitList(List<JobSearchEntity> mList, int PageTotal);

        /**
         * id is the parent id the list was requested with, so the view can tell the top-level list
         * from a child list.
         */
        void getCityList(List<CategotyEntity> mList, String id);

        void getListFailure();

        void getTCategoryList(List<CategotyEntity> mList);

        void getTCategoryByID(CategotyEntity data);

    }

    abstract class Presenter extends BasePresenter<Model, View> {
        /**
         * Has nothing to do at start; all loading is triggered by the view.
         */
        @Override
        public void onStart() {}

        abstract void getTRecruitList(Context mContext, String pid, String cid, String pageNo);

        /**
         * id is the parent id; "0" asks for the top-level list.
         */
        abstract void getCityList(Context mContext, String id);

        abstract void getTCategoryList(Context mContext);

        abstract void getTCategoryByID(Context mContext);
    }

    interface Model extends BaseModel {
        void getTCategoryList(Context mContext, BaseListHandler.OnPushDataListener onPushDataListener);

        void getTCategoryByID(Context mContext, BaseHandler.OnPushDataListener onPushDataListener);

        void getTRecruitList(Context mContext,String pid,String cid,String pageNo, BaseListHandler.OnPushDataListener onPushDataListener);

        void getCityList(Context mContext, String id, BaseListHandler.OnPushDataListener onPushDataListener);

    }
}
