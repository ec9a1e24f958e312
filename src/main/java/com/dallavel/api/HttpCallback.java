package com.dallavel.api;

import com.dallavel.model.HttpModel;

/**
 * Http请求回调 
 * 
 */
public interface HttpCallback {
    /**
     * @param model
     *            解析错误或请求失败时，model为null
     */
    void httpCallback(HttpModel model);
}
