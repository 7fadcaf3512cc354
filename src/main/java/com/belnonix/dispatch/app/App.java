/*
 * Holds process-wide state: the server base address, the application context captured in onCreate,
 * the server method names, and login helpers. getUrl builds a request address from HOST and a
 * method's enum name. saveAsPerson stores a user through PreferencesManager, and checkLogin reads
 * the stored id back to decide whether anyone is logged in. getContext returns null until onCreate
 * has run.
 */
package com.belnonix.dispatch.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.belnonix.dispatch.entity.UserEntity;
import com.belnonix.dispatch.main.user.login.LoginActivity;
import com.belnonix.dispatch.utils.PreferencesManager;

import java.util.List;

import org.apache.http.NameValuePair;

public class App extends Application {
    /**
     * Base address of the server, without a trailing slash.
     */
    public static String HOST = System.getProperty("dispatch.host", "http://127.0.0.1:8080");

    private static Context sContext;

    /**
     * Each constant's name() becomes the last path segment of a request URL, so renaming a
     * constant changes the endpoint it reaches.
     */
    public enum WsMethod {
        addRecruit, addResume, addTFeedback, bind, doWithdraw, getCityList, getDrawList, getFriendList,
        getIncomeList, getSMS, getTCategoryByID, getTCategoryList, getTMessageByID, getTMessageList,
        getTNewsByID, getTNewsList, getTRecruitByID, getTRecruitList, getTResumeByID, getTResumeList,
        getTUserByID, login, register, resetPassword, updatePassWord, updateTMessage, updateUserInfo, upload
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * For getTRecruitList the result is HOST + "/api/getTRecruitList".
     */
    public static String getUrl(WsMethod method, List<NameValuePair> params) {
        return HOST + "/api/" + method.name();
    }

    /**
     * Writes the JSON form and the id in two separate apply calls; checkLogin only looks at the
     * id.
     */
    public static void saveAsPerson(Context context, UserEntity user) {
        PreferencesManager.getInstance(context).setUser(new Gson().toJson(user));
        PreferencesManager.getInstance(context).setUserID(user.getId());
    }

    /**
     * Opens the login screen when nobody is logged in.
     */
    public static boolean checkLogin(Context context) {
        // Any non-empty stored id counts as logged in; a missing id reads back as the empty
        // default.
        if (!PreferencesManager.getInstance(context).getUserID().equals("")) {
            return true;
        }
        // Returns false after opening the login screen, so callers skip their own action.
        context.startActivity(new Intent(context, LoginActivity.class));
        return false;
    }
}
