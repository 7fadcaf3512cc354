/*
 * Declares the view, model and presenter roles for the news list: the presenter asks the model for
 * one page and passes the result, or a failure, to the view.
 */
package com.belnonix.dispatch.main.tab4;

import android.content.Context;

import com.belnonix.dispatch.entity.NewEntity;
import com.belnonix.dispatch.handler.BaseListHandler;
import com.belnonix.dispatch.mvp.BaseModel;
import com.belnonix.dispatch.mvp.BasePresenter;
import com.belnonix.dispatch.mvp.BaseView;

import java.util.List;

public interface NewsContract {
    interface View extends BaseView {
        /**
         * 公司新闻列表
         * @param mList
         * @param PageTotal
         */
        void getTNewsList(List<NewEntity> mList, int PageTotal);

        /**
         * Called when a list request fails; the view works out from its current page number what
         * to undo.
         */
        void getListFailure();
    }
    /**
     * The model takes the page number as a string and a listener that receives the entity list and
     * the page total.
     */
    interface Model extends BaseModel{
        /**
         * 公司新闻列表
         * @param Context
         * @param pageNo
         * @param listListener
         */
        void getTNewsList(Context Context, String pageNo, BaseListHandler.OnPushDataListener listListener);
    }

    abstract class Presenter extends BasePresenter<Model,View> {
        @Override
        public void onStart() {

        }

        /**
         * Package-private, so only classes in this package can call or implement it.
         */
        abstract void getTNewsList(Context Context, String pageNo);
    }
}
