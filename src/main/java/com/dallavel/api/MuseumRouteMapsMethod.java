/*
 * Fetches the maps of recommended route rid in museum mid with a GET to museum_route_maps; the
 * data is cached per mid and rid.
 */
package com.dallavel.api;

import com.dallavel.MCache;

/**
 * 推荐路线路线图
 *
 */
public class MuseumRouteMapsMethod extends MBaseMethod {
    private String mid;
    private String rid;

    public MuseumRouteMapsMethod(String mid, String rid, HttpCallback callback) {
        this.mid = mid;
        this.rid = rid;
        params.addQueryStringParameter("mid", mid);
        params.addQueryStringParameter("rid", rid);
        // Signed over ts, mid, rid and key concatenated in that order, using the ts that send then
        // adds.
        params.addQueryStringParameter("sign", md5(getTs() + mid + rid + getKey()));
        doGet(callback);
    }

    protected String getUrl() {
        return "museum_route_maps";
    }

    protected String getCacheName() {
        return MCache.getRouteMapsName(mid, rid);
    }
}
