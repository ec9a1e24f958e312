/*
 * Lists museums with a GET to museums; the only parameters are ts and a sign over ts plus the key.
 */
package com.dallavel.api;

import com.dallavel.MCache;

/**
 * 展馆列表
 *
 */
public class MuseumsMethod extends MBaseMethod {
    public MuseumsMethod(HttpCallback callback) {
        params.addQueryStringParameter("sign", md5(getTs() + getKey()));
        doGet(callback);
    }

    protected String getUrl() {
        return "museums";
    }

    protected String getCacheName() {
        return MCache.getMuseumsName();
    }
}
