/*
 * Connects RegisterModel results to the view. A registration or SMS request can succeed through
 * either listener callback, and both routes lead to the same view call; other failures show the
 * server's message. For the category list, only success reaches the view and errors are dropped.
 */
package com.belnonix.dispatch.main.user.register;

import android.content.Context;

import com.belnonix.dispatch.entity.CategotyEntity;
import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.handler.BaseListHandler;
import com.belnonix.dispatch.utils.ToastUtil;

import java.util.List;

public class RegisterPresenter extends RegisterContract.Presenter {

    @Override
    void register(Context context, String phone, String password, String invitationCode, String code, String name, String idCard) {
        mModel.register(context, phone, password, invitationCode,code,name, idCard,new BaseHandler.OnPushDataListener() {
            @Override
            public void onPushDataEvent(Object data) {
                // Both this and the "0" branch below make the same view call, so the view cannot
                // tell which path succeeded.
                mView.register();
            }

            @Override
            public void onPushError(String errCode, String err) {
                // an error code of "0" still means the registration went through
                if("0".equals(errCode)){
                    mView.register();
                }else{
                    ToastUtil.showShortToast(err);
                }
            }
        });
    }

    @Override
    void getSMS(Context context, String phone) {
        mModel.getSMS(context, phone,new BaseHandler.OnPushDataListener() {
            @Override
            public void onPushDataEvent(Object data) {
                // The toast and mView.getSMS() appear in both callbacks, and the view call starts
                // the TimeCountUtil, so a change to one branch belongs in the other too.
                ToastUtil.showShortToast("验证码已发送至您的手机");
                mView.getSMS();
            }

            @Override
            public void onPushError(String errCode, String err) {
                // an "ok" message is treated as success
                if ("ok".equals(err)) {
                    ToastUtil.showShortToast("验证码已发送至您的手机");
                    mView.getSMS();
                } else {
                    ToastUtil.showShortToast(err);
                }
            }
        });
    }

    @Override
    void getTCategoryList(Context context) {
        mModel.getTCategoryList(context, new BaseListHandler.OnPushDataListener<List<CategotyEntity>>() {

            @Override
            public void onPushDataEvent(List<CategotyEntity> list, int PageTotal) {
                mView.getTCategoryList(list);
            }

            @Override
            public void onPushError(String errCode, String err) {

            }

        });
    }
}
