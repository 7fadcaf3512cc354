/*
 * Forwards the change-password request to the model and turns the listener callbacks into either a
 * view success or a toast.
 */
package com.belnonix.dispatch.main.tab5.changePassword;

import android.content.Context;

import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.utils.ToastUtil;

public class ChangePassWordPresenter extends ChangePassWordContract.Presenter {
    @Override
    void updatePassWord(Context mContext, String oldPassword, String password) {
        mModel.updatePassWord(mContext,oldPassword,password, new BaseHandler.OnPushDataListener() {
            @Override
            public void onPushDataEvent(Object object) {
                mView.updatePassWord();
            }

            @Override
            public void onPushError(String errorCode, String msg) {
                // An error code of "0" is handled as success too; any other code shows the
                // server's message.
                if ("0".equals(errorCode))
                    mView.updatePassWord();
                else
                ToastUtil.showShortToast(msg);
            }
        });
    }

}
