/*
 * Builds the network requests for the recruitment screen and hands each one to a handler that
 * reports back through the listener the presenter supplies. A posting sends the stored user id
 * plus the form fields as name-value pairs. A category request sends only the category id and
 * parses the reply as a CategotyEntity list.
 */
package com.belnonix.dispatch.main.tab3;

import android.content.Context;

import com.belnonix.dispatch.app.App;
import com.belnonix.dispatch.entity.CategotyEntity;
import com.belnonix.dispatch.entity.PayEntity;
import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.handler.BaseListHandler;
import com.belnonix.dispatch.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RecruitModel implements RecruitContract.Model {
    @Override
    public void addRecruit(Context context, String company_name, String flat_type, String phone, String contact, String e_mail, String industry, String sex, String age, String employ,  String education,  String working_age,String job_category,String nature, String commission, String require, String working_time, String workplace, BaseHandler.OnPushDataListener onPushDataListener) {
        // Pair order follows the argument order, except that user_id comes first, read from
        // PreferencesManager rather than from the form. Empty strings are sent as they are.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user_id", PreferencesManager.getInstance().getUserID()));
        params.add(new BasicNameValuePair("company_name", company_name));
        params.add(new BasicNameValuePair("flat_type", flat_type));
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("contact", contact));
        params.add(new BasicNameValuePair("e_mail", e_mail));
        params.add(new BasicNameValuePair("industry", industry));
        params.add(new BasicNameValuePair("sex", sex));
        params.add(new BasicNameValuePair("age", age));
        params.add(new BasicNameValuePair("employ", employ));
        params.add(new BasicNameValuePair("education", education));
        params.add(new BasicNameValuePair("working_age", working_age));
        params.add(new BasicNameValuePair("job_category", job_category));
        params.add(new BasicNameValuePair("commission", commission));
        params.add(new BasicNameValuePair("require", require));
        params.add(new BasicNameValuePair("working_time", working_time));
        params.add(new BasicNameValuePair("workplace", workplace));
        BaseHandler handler;
        // nature is not sent; it only selects the handler. For 委托招聘 the reply is parsed
        // into PayEntity to carry the payment sign, while other natures use the constructor
        // without an entity class.
        if (nature.equals("委托招聘")){
            handler = new BaseHandler<PayEntity>(context, App.WsMethod.addRecruit, params, PayEntity.class);
        }else {
            handler = new BaseHandler<PayEntity>(context, App.WsMethod.addRecruit, params);
        }
        // The listener is attached before Start, so the reply reaches the presenter's callback.
        // Which callback fires for the plain constructor is decided by BaseHandler.
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }

    @Override
    public void getTCategoryList(Context context, String id, BaseListHandler.OnPushDataListener onPushDataListener) {
        // Every category list uses this one request with a single id parameter. The caller tells
        // the lists apart by the id it captured in its own listener.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", id));
        BaseListHandler handler = new BaseListHandler<CategotyEntity>(context, App.WsMethod.getTCategoryList, params, CategotyEntity.class);
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }
}
