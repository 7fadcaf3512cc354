package com.belnonix.dispatch.mvp;

/**
 * 此类主要为了管理视图
 */
public interface BaseView {
}
