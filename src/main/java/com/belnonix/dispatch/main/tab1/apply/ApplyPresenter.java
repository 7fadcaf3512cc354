/*
 * Sits between ApplyActivity and ApplyModel. It forwards each form request to the model and passes
 * results back to the view through callbacks it builds for each call.
 */
package com.belnonix.dispatch.main.tab1.apply;

import android.content.Context;

import com.belnonix.dispatch.entity.CategotyEntity;
import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.handler.BaseListHandler;
import com.belnonix.dispatch.utils.ToastUtil;

import java.util.List;

public class ApplyPresenter extends ApplyContract.Presenter {
    @Override
    void getTCategoryList(Context context, String id) {
        // The requested id is captured and handed back with the list, because the view routes each
        // reply by that id.
        mModel.getTCategoryList(context, id, new BaseListHandler.OnPushDataListener<List<CategotyEntity>>() {
            @Override
            public void onPushDataEvent(List<CategotyEntity> mList, int PageTotal) {
                mView.getTCategoryList(mList, id);
            }

            @Override
            public void onPushError(String errCode, String err) {

            }
        });
    }

    @Override
    void addResume(Context context, String name, String mobile, String year, String sex, String ationality,
                   String education, String school, String major, String address, String home_tel,
                   String city, String industry, String commission, String comment,
                   String province, String rid, String recruit_name,
                   String height, String weight,
                   String origin, String married, String card_address, String register_type,
                   String medical_history,
                   String politics,
                   String health) {
        // Forwards every field unchanged and in the same order, adding a listener that reports
        // success to the view.
        mModel.addResume(context, name, mobile, year, sex, ationality, education,
                school, major, address, home_tel, city, industry, commission, comment, province, rid, recruit_name,
                height, weight,
                origin, married, card_address, register_type, medical_history, politics,health,
                new BaseHandler.OnPushDataListener() {
                    @Override
                    public void onPushDataEvent(Object data) {
                        mView.addResume();
                    }

                    @Override
                    public void onPushError(String errCode, String err) {
                        // An error callback with code "0" is still treated as success and moves
                        // the view on; the message is toasted for every error, including that one.
                        if (errCode.equals("0")) {
                            mView.addResume();
                        }
                        ToastUtil.showShortToast(err);
                    }
                });
    }
}
