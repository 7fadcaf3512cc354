/*
 * Routes the binding and SMS replies to the view. Some replies arrive through the error callback
 * even though they mean success. For a bind, an error code of "0" counts as success and calls bind
 * on the view. For an SMS request, a message of "ok" counts as sent. Any other error shows the
 * message, and for SMS it also re-enables the send button.
 */
package com.belnonix.dispatch.main.tab5.withdraw.addAccount;

import android.content.Context;

import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.utils.ToastUtil;

public class AddAccountPresenter extends AddAccountContract.Presenter {


    @Override
    void bind(Context context, String phone, String name, String ali_account, String verify_code) {
        mModel.bind(context, phone, name, ali_account, verify_code, new BaseHandler.OnPushDataListener() {
            @Override
            public void onPushDataEvent(Object data) {
                mView.bind();
            }

            @Override
            public void onPushError(String errCode, String err) {
                // An error code of "0" is handled as a successful bind, so the account is saved
                // locally.
                if (errCode.equals("0")) {
                    mView.bind();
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
                // A message of "ok" starts the countdown just as a normal success does.
                if ("ok".equals(err)) {
                    ToastUtil.showShortToast("验证码已发送至您的手机");
                    mView.getSMS();
                }else{
                    ToastUtil.showShortToast(err);
                    // Without this call the button stays unclickable after a failed request.
                    mView.getSMSFailure();
                }


            }
        });

    }
}
