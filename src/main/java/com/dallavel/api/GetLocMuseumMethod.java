/*
 * Requests recommended museums near a latitude and longitude with a GET to museum_geo; the
 * coordinates are signed without ts, and no cache name is set.
 */
package com.dallavel.api;

/**
 * 通过定位获取推荐展馆
 *
 */
public class GetLocMuseumMethod extends MBaseMethod {

    public GetLocMuseumMethod(String lat, String lng, HttpCallback callback) {
        params.addQueryStringParameter("lat", lat);
        params.addQueryStringParameter("lng", lng);
        params.addQueryStringParameter("sign", md5(lat + lng + getKey()));
        doGet(callback);
    }

    protected String getUrl() {
        return "museum_geo";
    }
}
