/*
 * Sets out the three roles of the job list screen. The View receives a page of jobs with its page
 * count, a region list with the id it was asked for, or a list failure. The Presenter turns view
 * requests into Model calls, and the Model reports back through a BaseListHandler listener. Ids
 * and page numbers travel as strings.
 */
package com.belnonix.dispatch.main.tab1.jobList;

import android.content.Context;

import com.belnonix.dispatch.entity.CategotyEntity;
import com.belnonix.dispatch.entity.JobSearchEntity;
import com.belnonix.dispatch.handler.BaseListHandler;
import com.belnonix.dispatch.mvp.BaseModel;
import com.belnonix.dispatch.mvp.BasePresenter;
import com.belnonix.dispatch.mvp.BaseView;

import java.util.List;

/**
 * 作用：最新招聘列表
 */

public interface JobListContract {

    // 视图接口，由View层来实现
    interface View extends BaseView{
        void getTRecruitList(List<JobSearchEntity> mList, int PageTotal);

        /**
         * id is the parent id the list was requested with, so the view can tell provinces ("0")
         * from cities.
         */
        void getCityList(List<CategotyEntity> mList, String id);

        /**
         * 描述：列表获取失败
         */
        void getListFailure();
    }

    // 抽象类,View和Model的纽带,同时继承Presenter类
    abstract class Presenter extends BasePresenter<Model, View> {
        /**
         * This does nothing; the screen starts its loads from the activity's initData.
         */
        @Override
        public void onStart() {}

        abstract void getTRecruitList(Context context,String pid,String cid, String pageNo);

        abstract void getCityList(Context context,String id);

    }

    // 网络请求接口，由Model实现,并在P层被调用，以请求数据
    interface Model extends BaseModel {

        void getTRecruitList(Context context,String pid,String cid, String pageNo,
                     final BaseListHandler.OnPushDataListener listener);

        void getCityList(Context context,String id,
                             final BaseListHandler.OnPushDataListener listener);
    }
}
