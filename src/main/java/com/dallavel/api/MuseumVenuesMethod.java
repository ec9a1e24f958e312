/*
 * Fetches the venues of museum mid with a GET to museum_venues, sent from the constructor; the
 * data is cached per mid.
 */
package com.dallavel.api;

import com.dallavel.MCache;

public class MuseumVenuesMethod extends MBaseMethod {
    private String mid;
    /**
     * 获取展馆场馆
     */
    public MuseumVenuesMethod(String mid, HttpCallback callback) {
        this.mid = mid;
        params.addQueryStringParameter("mid", mid);
        // Signed over the stored ts, mid and key, in that order.
        params.addQueryStringParameter("sign", md5(getTs() + mid + getKey()));
        doGet(callback);
    }

    protected String getUrl() {
        return "museum_venues";
    }

    protected String getCacheName() {
        return MCache.getMuseumVenuesName(mid);
    }
}
