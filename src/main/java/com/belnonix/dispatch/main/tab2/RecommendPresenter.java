/*
 * Starts each Model request and turns its reply into one View call. A friend-list reply is
 * unpacked into its rows, its total page count and its count string. A friend-list error calls
 * getListFailure, so the screen can roll back its paging. Errors from the two category requests
 * are dropped, which leaves the banner and the header text as they were.
 */
package com.belnonix.dispatch.main.tab2;

import android.content.Context;

import com.belnonix.dispatch.entity.CategotyEntity;
import com.belnonix.dispatch.entity.RecommendEntity;
import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.handler.BaseListHandler;

import java.util.List;

public class RecommendPresenter extends RecommendContract.Presenter {
    @Override
    void getFriendList(Context context,String pageNo) {
        mModel.getFriendList(context, pageNo, new BaseHandler.OnPushDataListener<RecommendEntity>() {
            @Override
            public void onPushDataEvent(RecommendEntity data) {
                // The total page count comes from the reply's page object, read through getTp.
                mView.getFriendList(data.getDatalist(),data.getPage().getTp(),data.getCountstr());
            }

            @Override
            public void onPushError(String errCode, String err) {
                mView.getListFailure();
            }
        });
    }

    @Override
    void getTCategoryList(Context context) {
        mModel.getTCategoryList(context, new BaseListHandler.OnPushDataListener<List<CategotyEntity>>()  {
            @Override
            public void onPushDataEvent(List<CategotyEntity> mList,int PageTotal) {
                mView.getTCategoryList(mList);
            }

            @Override
            public void onPushError(String errCode, String err) {

            }
        });
    }

    @Override
    void getTCategoryByID(Context context) {
        mModel.getTCategoryByID(context, new BaseHandler.OnPushDataListener<CategotyEntity>() {
            @Override
            public void onPushDataEvent(CategotyEntity data) {
                mView.getTCategoryByID(data);
            }

            @Override
            public void onPushError(String errCode, String err) {
            }
        });
    }
}
