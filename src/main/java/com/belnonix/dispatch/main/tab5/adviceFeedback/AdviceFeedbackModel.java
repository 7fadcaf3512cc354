/*
 * Sends feedback by building request parameters, the stored user id and the text, and passing them
 * to a BaseHandler for the addTFeedback web method. The handler's success or error results go
 * straight to the caller's listener.
 */
package com.belnonix.dispatch.main.tab5.adviceFeedback;

import android.content.Context;

import com.belnonix.dispatch.app.App;
import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AdviceFeedbackModel implements AdviceFeedbackContract.Model {

    @Override
    public void addTFeedback(Context context, String feedback, BaseHandler.OnPushDataListener listener) {
        List<NameValuePair> params = new ArrayList<>();
        // The user id comes from PreferencesManager, so a user must be stored before this call.
        params.add(new BasicNameValuePair("id", PreferencesManager.getInstance().getUserID()));
        params.add(new BasicNameValuePair("feedback", feedback));

        BaseHandler handler = new BaseHandler(
                context,
                App.WsMethod.addTFeedback,
                params);
        // The listener is attached before Start so the handler already holds it when a result
        // arrives.
        handler.setOnPushDataListener(listener);
        handler.Start();
    }
}
