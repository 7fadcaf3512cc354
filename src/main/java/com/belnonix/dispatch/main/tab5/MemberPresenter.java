/*
 * Relays the model's UserEntity to the view's getTUserByID; on error nothing reaches the view, so
 * the screen keeps its previous values.
 */
package com.belnonix.dispatch.main.tab5;

import android.content.Context;

import com.belnonix.dispatch.entity.UserEntity;
import com.belnonix.dispatch.handler.BaseHandler;

public class MemberPresenter extends MemberContract.Presenter {

    @Override
    void getTUserByID(Context Context) {
        mModel.getTUserByID(Context, new BaseHandler.OnPushDataListener<UserEntity>() {

            @Override
            public void onPushDataEvent(UserEntity data) {
                mView.getTUserByID(data);
            }

            @Override
            public void onPushError(String errCode, String err) {

            }
        });
    }
}
