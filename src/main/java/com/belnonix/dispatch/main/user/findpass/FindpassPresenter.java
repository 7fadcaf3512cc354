/*
 * Passes the two forgot-password requests to the model and maps their replies onto the view and
 * toasts.
 */
package com.belnonix.dispatch.main.user.findpass;

import android.content.Context;

import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.utils.ToastUtil;

public class FindpassPresenter extends FindpassContract.Presenter {
    @Override
    void resetPassword(Context context, String phone, String verify_code, String password) {
        mModel.resetPassword(context, phone, verify_code, password, new BaseHandler.OnPushDataListener() {
            @Override
            public void onPushDataEvent(Object data) {
                mView.resetPassword();
            }

            @Override
            public void onPushError(String errCode, String err) {
                // A reset reported through the error path still counts as success when its message
                // equals the reset-success text, so both callbacks can end in mView.resetPassword.
                if ("重置成功".equals(err)) {
                    mView.resetPassword();
                } else {
                    ToastUtil.showShortToast(err);
                }
            }
        });
    }

    @Override
    void getSMS(Context context, String phone) {
        mModel.getSMS(context, phone, new BaseHandler.OnPushDataListener() {
            @Override
            public void onPushDataEvent(Object data) {
                ToastUtil.showShortToast("验证码已发送至您的手机");
                mView.getSMS();
            }

            @Override
            public void onPushError(String errCode, String err) {
                // In the same way, an error whose message is exactly "ok" is treated as a sent
                // code and starts the countdown; any other message is shown as a toast unchanged.
                if ("ok".equals(err)) {
                    ToastUtil.showShortToast("验证码已发送至您的手机");
                    mView.getSMS();
                } else {
                    ToastUtil.showShortToast(err);
                }
            }
        });
    }

}
