/*
 * Forwards profile requests from the view to the model and turns the callbacks into view calls. A
 * read error is dropped, so the screen's fields stay as they were.
 */
package com.belnonix.dispatch.main.tab5.personal;

import android.content.Context;

import com.belnonix.dispatch.entity.UserEntity;
import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.utils.ToastUtil;

public class PersonalPresenter extends PersonalContract.Presenter {

    @Override
    void getTUserByID(Context context) {
        mModel.getTUserByID(context, new BaseHandler.OnPushDataListener<UserEntity>() {
            @Override
            public void onPushDataEvent(UserEntity data) {
                mView.getTUserByID(data);
            }

            @Override
            public void onPushError(String errCode, String err) {

            }
        });
    }

    @Override
    void updateUserInfo(Context context, String head_portrait, String name, String email, String idcard) {
        mModel.updateUserInfo(context, head_portrait, name, email, idcard, new BaseHandler.OnPushDataListener() {
            @Override
            public void onPushDataEvent(Object data) {
                mView.updateUserInfo();
            }

            @Override
            public void onPushError(String errCode, String err) {
                // An error whose message is exactly the success text is still handled as a
                // successful update. Any other message is shown as a toast, and the screen stays
                // open.
                if ("修改成功".equals(err))
                    mView.updateUserInfo();
                else
                    ToastUtil.showShortToast(err);
            }
        });
    }

}
