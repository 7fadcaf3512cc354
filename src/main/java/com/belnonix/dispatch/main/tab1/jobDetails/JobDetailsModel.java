/*
 * Fetches one job posting from the server. It sends the stored user id and the posting id as
 * request parameters to the getTRecruitByID service method, and the handler parses the reply into
 * a JobSearchEntity and pushes it to the given listener.
 */
package com.belnonix.dispatch.main.tab1.jobDetails;

import android.content.Context;

import com.belnonix.dispatch.app.App;
import com.belnonix.dispatch.entity.JobSearchEntity;
import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Description: 职位详情
 */
public class JobDetailsModel implements JobDetailsContract.Model {



    @Override
    public void getTRecruitByID(Context context, String id, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user_id", PreferencesManager.getInstance().getUserID()));
        params.add(new BasicNameValuePair("id",id));
        BaseHandler handler = new BaseHandler<JobSearchEntity>(context, App.WsMethod.getTRecruitByID, params, JobSearchEntity.class);
        // The listener is attached before Start so the parsed result has somewhere to go.
        handler.setOnPushDataListener(onPushDataListener);
        // A loading dialog is shown while this request runs.
        handler.showDialog=true;
        handler.Start();
    }

}
