/*
 * Ties the recommend screen's three parts together. The Model fetches friend pages, banner entries
 * and one category item and hands the results to listener callbacks; the Presenter turns those
 * results into calls on the View, and the View shows them. Friend-page failures have their own
 * View callback, while the two category requests have none.
 */
package com.belnonix.dispatch.main.tab2;

import android.content.Context;

import com.belnonix.dispatch.entity.CategotyEntity;
import com.belnonix.dispatch.entity.RecommendEntity;
import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.handler.BaseListHandler;
import com.belnonix.dispatch.mvp.BaseModel;
import com.belnonix.dispatch.mvp.BasePresenter;
import com.belnonix.dispatch.mvp.BaseView;

import java.util.List;

public interface RecommendContract {

    interface View extends BaseView{

        /**
         * PageTotal is the total page count that stops load-more, and countstr is shown as the
         * header's count text.
         */
        void getFriendList(List<RecommendEntity.DatalistBean> mList,int PageTotal,String countstr);

        void getListFailure();

        void getTCategoryList(List<CategotyEntity> mList);

        void getTCategoryByID(CategotyEntity data);
    }

    abstract class Presenter extends BasePresenter<Model,View> {
        @Override
        public void onStart(){

        }
        /**
         * The page number is passed as a string, starting at "1".
         */
        abstract void getFriendList(Context context,String pageNo);
        abstract void getTCategoryList(Context context);
        abstract void getTCategoryByID(Context context);
    }

    interface Model extends BaseModel{
        void getFriendList(Context context,String pageNo,BaseHandler.OnPushDataListener<RecommendEntity> onPushDataListener);
        void getTCategoryList(Context context, BaseListHandler.OnPushDataListener<List<CategotyEntity>> onPushDataListener);
        void getTCategoryByID(Context context, BaseHandler.OnPushDataListener<CategotyEntity> onPushDataListener);
    }
}
