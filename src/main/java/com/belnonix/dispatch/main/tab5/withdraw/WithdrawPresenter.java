/*
 * Sends the withdrawal through the model and routes the reply. On success the amount in the
 * returned user goes to the view; on an error the server's message is shown as a toast and the
 * screen stays open.
 */
package com.belnonix.dispatch.main.tab5.withdraw;

import android.content.Context;

import com.belnonix.dispatch.entity.UserEntity;
import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.utils.ToastUtil;

public class WithdrawPresenter extends WithdrawContract.Presenter {


    @Override
    void doWithdraw(Context context, String amount) {
        mModel.doWithdraw(context, amount, new BaseHandler.OnPushDataListener<UserEntity>() {
            @Override
            public void onPushDataEvent(UserEntity data) {
                mView.doWithdraw(data.getAmount());
            }

            @Override
            public void onPushError(String errCode, String err) {
                ToastUtil.showShortToast(err);
            }
        });

    }
}
