/*
 * Declares the feedback MVP roles: the Model sends text with a listener, the Presenter calls the
 * Model and reports to the View, and the View reacts to completion.
 */
package com.belnonix.dispatch.main.tab5.adviceFeedback;

import android.content.Context;

import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.mvp.BaseModel;
import com.belnonix.dispatch.mvp.BasePresenter;
import com.belnonix.dispatch.mvp.BaseView;

/**
 * 意见反馈
 */

public interface AdviceFeedbackContract {

    interface View extends BaseView {

        void addTFeedback();

    }

    interface Model extends BaseModel {

        void addTFeedback(Context context, String feedback, BaseHandler.OnPushDataListener listener);

    }

    abstract class Presenter extends BasePresenter<Model, View> {

        /**
         * Nothing needs loading when the presenter starts.
         */
        @Override
        public void onStart() {
        }

        /**
         * Package-private, so only code in this package, such as the activity, can start a
         * submission.
         */
        abstract void addTFeedback(Context context, String feedback);

    }
}
