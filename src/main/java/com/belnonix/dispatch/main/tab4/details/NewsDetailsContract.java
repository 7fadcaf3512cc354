/*
 * Declares the view, model and presenter for loading a single news item by id, with the presenter
 * passing the model's parsed entity to the view.
 */
package com.belnonix.dispatch.main.tab4.details;

import android.content.Context;

import com.belnonix.dispatch.entity.NewEntity;
import com.belnonix.dispatch.handler.BaseHandler;
import com.belnonix.dispatch.mvp.BaseModel;
import com.belnonix.dispatch.mvp.BasePresenter;
import com.belnonix.dispatch.mvp.BaseView;

/**
 * 公司新闻详情
 */
public interface NewsDetailsContract {
    interface View extends BaseView {
        /**
         * 公司新闻详情
         * @param mData
         */
        void getTNewsByID(NewEntity mData);
    }
    /**
     * The model takes the item id and a listener that receives one NewEntity.
     */
    interface Model extends BaseModel{
        /**
         * 公司新闻详情
         * @param Context
         * @param id
         * @param listener
         */
        void getTNewsByID(Context Context, String id, BaseHandler.OnPushDataListener listener);
    }

    abstract class Presenter extends BasePresenter<Model,View> {
        @Override
        public void onStart() {

        }

        /**
         * Package-private; the activity in this package calls it with the id taken from its
         * Intent.
         */
        abstract void getTNewsByID(Context Context, String id);
    }
}
