package com.belnonix.dispatch.mvp;

/**
 * 该类主要为了管理M层
 */
public interface BaseModel {
}
