/*
 * Passes the view's page request to the model and maps the handler callbacks onto the view. Rows
 * and page count go to getFriendList, and any error goes to getListFailure with its code and
 * message dropped.
 */
package com.belnonix.dispatch.main.tab5.myInvite;

import android.content.Context;

import com.belnonix.dispatch.entity.RecommendEntity;
import com.belnonix.dispatch.handler.BaseListHandler;

import java.util.List;

public class MyInvitePresenter extends MyInviteContract.Presenter {

    @Override
    void getFriendList(Context context, String pageno) {
        mModel.getFriendList(context, pageno, new BaseListHandler.OnPushDataListener<List<RecommendEntity.DatalistBean>>() {
            @Override
            public void onPushDataEvent(List<RecommendEntity.DatalistBean> data, int totalPage) {
                mView.getFriendList(data, totalPage);
            }

            @Override
            public void onPushError(String errCode, String err) {
                mView.getListFailure();
            }
        });
    }

}
