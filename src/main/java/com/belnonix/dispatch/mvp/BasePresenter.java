package com.belnonix.dispatch.mvp;

/**
 * Holds the model and the view; onStart runs once both are attached.
 */
public abstract class BasePresenter<M, V> {
    protected M mModel;
    protected V mView;

    public void setVM(V view, M model) {
        mView = view;
        mModel = model;
        onStart();
    }

    public abstract void onStart();
}
