/*
 * Turns the recruitment screen's requests into model calls and sends the outcomes back to the
 * view. For a posting, the nature name picks one of two listener shapes: a typed PayEntity
 * listener that passes data on for payment, or an untyped one where success is signalled through
 * the error callback with code 0. Category replies are passed on together with the id they were
 * requested for.
 */
package com.belnonix.dispatch.main.tab3;

import android.content.Context;

import com.belnonix.dispatch.entity.CategotyEntity;
import com.belnonix.dispatch.entity.PayEntity;
import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.handler.BaseListHandler;
import com.belnonix.dispatch.utils.ToastUtil;

import java.util.List;

public class RecruitPresenter extends RecruitContract.Presenter {
    @Override
    void addRecruit(Context context, String company_name, String flat_type, String phone, String contact, String e_mail, String industry, String sex, String age, String employ,  String education,  String working_age,String job_category,String nature, String commission, String require, String working_time, String workplace) {
        if (nature.equals("委托招聘")){
            // The typed listener matches the model's PayEntity-parsing handler for this nature.
            // The reply goes to addRecruit(PayEntity), which checks the nature again before
            // showing the payment dialog.
            mModel.addRecruit(context, company_name, flat_type, phone, contact, e_mail, industry, sex, age, employ,education ,working_age, job_category, nature,commission, require, working_time, workplace, new BaseHandler.OnPushDataListener<PayEntity>() {
                @Override
                public void onPushDataEvent(PayEntity data) {
                    mView.addRecruit(data);
                }

                @Override
                public void onPushError(String errCode, String err) {
                    ToastUtil.showShortToast(err);
                }
            });
        }else {
            mModel.addRecruit(context, company_name, flat_type, phone, contact, e_mail, industry, sex, age, employ,education ,working_age, job_category, nature,commission, require, working_time, workplace, new BaseHandler.OnPushDataListener() {
                @Override
                public void onPushDataEvent(Object data) {

                }

                @Override
                public void onPushError(String errCode, String err) {
                    // Without an entity class the reply arrives here. Only errCode "0" tells the
                    // view to clear the form, while the server's message is toasted in every case,
                    // so success also shows a message.
                    if (errCode.equals("0")) {
                        mView.addRecruit();
                    }
                    ToastUtil.showShortToast(err);
                }
            });
        }
    }

    @Override
    void getTCategoryList(Context context, final String id) {
        // id is final so the anonymous listener can hand it back with the list; that is how the
        // view's switch knows which selector or banner the list belongs to.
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
}
