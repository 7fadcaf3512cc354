/*
 * Turns the apply screen's requests into server calls. Each method packs its inputs as name/value
 * pairs, then hands them to a handler along with a method name from App.WsMethod and the caller's
 * listener, and starts that handler. The category call uses a list handler given CategotyEntity as
 * the item type, while the resume call uses the plain handler. No state is kept between calls.
 */
package com.belnonix.dispatch.main.tab1.apply;

import android.content.Context;

import com.belnonix.dispatch.app.App;
import com.belnonix.dispatch.entity.CategotyEntity;
import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.handler.BaseListHandler;
import com.belnonix.dispatch.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ApplyModel implements ApplyContract.Model {
    @Override
    public void getTCategoryList(Context context, String id, BaseListHandler.OnPushDataListener onPushDataListener) {
        // The only parameter is the category id; the same call serves the fixed ids and the
        // province ids used for cities.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("id", id));

        // Passing CategotyEntity.class lets the listener receive the reply as a list of those
        // entities, as the presenter expects.
        BaseListHandler handler = new BaseListHandler(context, App.WsMethod.getTCategoryList, params, CategotyEntity.class);
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }

    @Override
    public void addResume(Context context, String name, String mobile, String year, String sex, String ationality,
                          String education, String school, String major, String address, String home_tel,
                          String city, String industry, String commission, String comment, String province, String rid, String recruit_name,
                          String height, String weight,
                          String origin, String married, String card_address, String register_type,
                          String medical_history,
                          String politics,
                          String health,
                          BaseHandler.OnPushDataListener onPushDataListener) {
        // Keys are sent exactly as written, spellings such as ationality included, so renaming one
        // changes what the request carries.
        List<NameValuePair> params = new ArrayList<>();
        // user_id comes from the stored preferences rather than from the caller, so the activity
        // never passes it.
        params.add(new BasicNameValuePair("user_id", PreferencesManager.getInstance().getUserID()));
        params.add(new BasicNameValuePair("name", name));
        params.add(new BasicNameValuePair("mobile", mobile));
        params.add(new BasicNameValuePair("year", year));
        params.add(new BasicNameValuePair("sex", sex));
        params.add(new BasicNameValuePair("ationality", ationality));
        params.add(new BasicNameValuePair("education", education));
        params.add(new BasicNameValuePair("school", school));
        params.add(new BasicNameValuePair("major", major));
        params.add(new BasicNameValuePair("address", address));
        params.add(new BasicNameValuePair("home_tel", home_tel));
        params.add(new BasicNameValuePair("city", city));
        params.add(new BasicNameValuePair("industry", industry));
        params.add(new BasicNameValuePair("commission", commission));
        params.add(new BasicNameValuePair("comment", comment));
        params.add(new BasicNameValuePair("province", province));
        params.add(new BasicNameValuePair("rid", rid));
        params.add(new BasicNameValuePair("recruit_name", recruit_name));

        params.add(new BasicNameValuePair("height", height));
        params.add(new BasicNameValuePair("weight", weight));
        params.add(new BasicNameValuePair("origin", origin));
        params.add(new BasicNameValuePair("married", married));
        params.add(new BasicNameValuePair("card_address", card_address));
        params.add(new BasicNameValuePair("register_type", register_type));
        params.add(new BasicNameValuePair("medical_history", medical_history));
        params.add(new BasicNameValuePair("politics", politics));
        params.add(new BasicNameValuePair("health", health));

        // The plain handler is used because no list is parsed from this reply; the listener is
        // attached before Start() is called.
        BaseHandler handler = new BaseHandler(context, App.WsMethod.addResume, params);
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }
}
