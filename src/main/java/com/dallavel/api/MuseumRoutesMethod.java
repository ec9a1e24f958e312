/*
 * Lists the recommended routes of museum mid with a GET to museum_routes, caching the data per
 * mid.
 */
package com.dallavel.api;

import com.dallavel.MCache;

/**
 * 推荐路线列表
 *
 */
public class MuseumRoutesMethod extends MBaseMethod {
    private String mid;

    public MuseumRoutesMethod(String mid, HttpCallback callback) {
        this.mid = mid;
        params.addQueryStringParameter("mid", mid);
        // The signature covers the stored ts, then mid, then the key.
        params.addQueryStringParameter("sign", md5(getTs() + mid + getKey()));
        doGet(callback);
    }

    protected String getUrl() {
        return "museum_routes";
    }

    protected String getCacheName() {
        return MCache.getRoutesName(mid);
    }
}
