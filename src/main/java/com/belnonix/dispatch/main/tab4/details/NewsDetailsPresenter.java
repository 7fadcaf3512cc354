/*
 * Relays the model's NewEntity for a given id to the view's getTNewsByID; on error nothing reaches
 * the view.
 */
package com.belnonix.dispatch.main.tab4.details;

import android.content.Context;

import com.belnonix.dispatch.entity.NewEntity;
import com.belnonix.dispatch.handler.BaseHandler;

public class NewsDetailsPresenter extends NewsDetailsContract.Presenter {

    @Override
    void getTNewsByID(Context Context, String id) {
        mModel.getTNewsByID(Context, id, new BaseHandler.OnPushDataListener<NewEntity>() {

            @Override
            public void onPushDataEvent(NewEntity mData) {
                mView.getTNewsByID(mData);
            }

            @Override
            public void onPushError(String errCode, String err) {

            }
        });
    }
}
