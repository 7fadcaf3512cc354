package com.belnonix.dispatch.mvp;

import android.os.Bundle;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Builds the presenter and model named by the type arguments and attaches them before
 * BaseActivity.onCreate runs initViews and initData.
 */
public abstract class BaseMVPActivity<P extends BasePresenter, M extends BaseModel> extends BaseActivity {
    protected P mPresenter;
    protected M mModel;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Type[] types = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments();
        try {
            mPresenter = ((Class<P>) types[0]).newInstance();
            mModel = ((Class<M>) types[1]).newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        mPresenter.setVM(this, mModel);
        super.onCreate(savedInstanceState);
    }
}
