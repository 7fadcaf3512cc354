/*
 * Builds the form parameters for the two list requests and hands each one to a BaseListHandler
 * typed to the expected entity. The presenter's listener is attached before Start is called.
 * Results and errors reach the caller only through that listener.
 */
package com.belnonix.dispatch.main.tab1.jobList;

import android.content.Context;

import com.belnonix.dispatch.app.App;
import com.belnonix.dispatch.entity.CategotyEntity;
import com.belnonix.dispatch.entity.JobSearchEntity;
import com.belnonix.dispatch.handler.BaseListHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 作用：最新招聘Model
 */

public class JobListModel implements JobListContract.Model{

    /**
     * 方法描述：获取招聘列表数据
     */
    @Override
    public void getTRecruitList(Context context,String pid,String cid, String pageNo,
                                final BaseListHandler.OnPushDataListener listener) {
        // Parameter names are the keys the remote method reads. Empty pid or cid values are still
        // sent, as "".
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // 获取招聘列表数据
        params.add(new BasicNameValuePair("pid",pid));
        params.add(new BasicNameValuePair("cid",cid));
        params.add(new BasicNameValuePair("pageno",pageNo));
        // Page size is fixed at 10 per request, while pageno picks which page.
        params.add(new BasicNameValuePair("pagesize","10"));
        // The entity class matches the listener's element type, so the presenter receives a
        // List<JobSearchEntity>.
        BaseListHandler<JobSearchEntity> handler= new BaseListHandler<JobSearchEntity>(context,
                App.WsMethod.getTRecruitList,params,JobSearchEntity.class);
        handler.setOnPushDataListener(listener);

        handler.Start();
    }

    /**
     * 方法描述：获取省市列表数据
     */
    @Override
    public void getCityList(Context context, String id,final BaseListHandler.OnPushDataListener listener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // 获取省市列表数据
        params.add(new BasicNameValuePair("id",id));
        // The handler is built with CategotyEntity so that the presenter's listener gets a
        // List<CategotyEntity>.
        BaseListHandler<CategotyEntity> handler= new BaseListHandler<CategotyEntity>(context,
                App.WsMethod.getCityList,params,CategotyEntity.class);
        handler.setOnPushDataListener(listener);
        handler.Start();
    }

}
