/*
 * Fetches the information of museum mid with a GET to museum_item and caches the data under the
 * museum's cache name.
 */
package com.dallavel.api;

import com.dallavel.MCache;

/**
 * 获取展馆信息
 *
 */
public class MuseumItemMethod extends MBaseMethod {
    private String mid;

    public MuseumItemMethod(String mid, HttpCallback callback) {
        this.mid = mid;
        params.addQueryStringParameter("mid", mid);
        // The stored ts is signed here and sent again by send.
        params.addQueryStringParameter("sign", md5(getTs() + mid + getKey()));
        doGet(callback);
    }

    protected String getUrl() {
        return "museum_item";
    }

    protected String getCacheName() {
        return MCache.getMuseumName(mid);
    }
}
