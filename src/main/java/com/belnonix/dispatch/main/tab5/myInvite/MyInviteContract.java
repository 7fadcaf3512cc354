/*
 * Declares the invite list's model, view and presenter. The model sends the page request and the
 * presenter forwards it. The view then gets either one page of rows with the total page count, or
 * a failure signal.
 */
package com.belnonix.dispatch.main.tab5.myInvite;

import android.content.Context;

import com.belnonix.dispatch.entity.RecommendEntity;
import com.belnonix.dispatch.handler.BaseListHandler;
import com.belnonix.dispatch.mvp.BaseModel;
import com.belnonix.dispatch.mvp.BasePresenter;
import com.belnonix.dispatch.mvp.BaseView;

import java.util.List;

public interface MyInviteContract {

    interface Model extends BaseModel {
        void getFriendList(Context context, String pageno, BaseListHandler.OnPushDataListener listener);
    }

    interface View extends BaseView {
        void getFriendList(List<RecommendEntity.DatalistBean> mList, int totalPage);

        void getListFailure();
    }

    /**
     * onStart does nothing, so loading starts only when the view calls getFriendList.
     */
    abstract class Presenter extends BasePresenter<Model, View> {

        @Override
        public void onStart() {

        }

        abstract void getFriendList(Context context, String pageno);
    }
}
