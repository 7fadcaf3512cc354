/*
 * Passes the feedback text to the model and turns its callback into view updates: a data event, or
 * an error whose code is "0", counts as success; any other error shows its message as a toast.
 */
package com.belnonix.dispatch.main.tab5.adviceFeedback;

import android.content.Context;

import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.utils.ToastUtil;

public class AdviceFeedbackPresenter extends AdviceFeedbackContract.Presenter {

    @Override
    void addTFeedback(Context context, String feedback) {
        mModel.addTFeedback(context, feedback, new BaseHandler.OnPushDataListener() {
            @Override
            public void onPushDataEvent(Object data) {
                mView.addTFeedback();
            }

            @Override
            public void onPushError(String errCode, String err) {
                // Calling equals on the "0" literal keeps a null errCode from throwing; a null
                // code falls to the toast branch.
                if ("0".equals(errCode)) {
                    mView.addTFeedback();
                } else {
                    ToastUtil.showShortToast(err);
                }
            }
        });
    }
}
