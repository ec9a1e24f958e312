/*
 * Fetches recommended route rid of museum mid with a GET to museum_route_item, caching its data
 * per mid and rid.
 */
package com.dallavel.api;

import com.dallavel.MCache;

/**
 * 推荐路线
 *
 */
public class MuseumRouteItemMethod extends MBaseMethod {
    private String mid;
    private String rid;

    public MuseumRouteItemMethod(String mid, String rid, HttpCallback callback) {
        this.mid = mid;
        this.rid = rid;
        params.addQueryStringParameter("mid", mid);
        params.addQueryStringParameter("rid", rid);
        // Signature order is ts, mid, rid, key; the stored ts used here is the one that send
        // attaches.
        params.addQueryStringParameter("sign", md5(getTs() + mid + rid + getKey()));
        doGet(callback);
    }

    protected String getUrl() {
        return "museum_route_item";
    }

    protected String getCacheName() {
        return MCache.getRouteItemName(mid, rid);
    }
}
