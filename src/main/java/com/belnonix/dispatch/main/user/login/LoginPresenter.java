/*
 * Sends the login request through the model. On success it notifies the view and then stores the
 * returned UserEntity with App.saveAsPerson; on failure it shows the server's message.
 */
package com.belnonix.dispatch.main.user.login;

import android.content.Context;

import com.belnonix.dispatch.app.App;
import com.belnonix.dispatch.entity.UserEntity;
import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.utils.ToastUtil;

public class LoginPresenter extends LoginContract.Presenter {

    @Override
    void login(final Context context, String phone, String password) {
        mModel.login(context, phone, password, new BaseHandler.OnPushDataListener<UserEntity>() {
            @Override
            public void onPushDataEvent(UserEntity data) {
                // The view is notified before the user is saved, and App.saveAsPerson still runs
                // after this call returns.
                mView.login();

                App.saveAsPerson(context, data);
            }

            @Override
            public void onPushError(String errCode, String err) {
                ToastUtil.showShortToast(err);
            }
        });
    }
}
