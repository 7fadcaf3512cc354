/*
 * Passes a page request to the model and relays the reply to the view: a list and page total go to
 * getTNewsList, and any error goes to getListFailure.
 */
package com.belnonix.dispatch.main.tab4;

import android.content.Context;

import com.belnonix.dispatch.entity.NewEntity;
import com.belnonix.dispatch.handler.BaseListHandler;

import java.util.List;

public class NewsPresenter extends NewsContract.Presenter {

    @Override
    void getTNewsList(Context Context, String pageNo) {
        mModel.getTNewsList(Context, pageNo, new BaseListHandler.OnPushDataListener<List<NewEntity>>() {

            @Override
            public void onPushDataEvent(List<NewEntity> mList, int PageTotal) {
                mView.getTNewsList(mList, PageTotal);
            }

            @Override
            public void onPushError(String errCode, String err) {
                mView.getListFailure();
            }
        });
    }
}
