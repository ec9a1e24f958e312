/*
 * Fetches the banners of museum mid with a GET to museum_banners, caching the data per mid.
 */
package com.dallavel.api;

import android.text.TextUtils;

import com.dallavel.MCache;

/**
 * 展馆横幅
 *
 */
public class MuseumBannersMethod extends MBaseMethod {
    private String mid = "";

    public MuseumBannersMethod(String mid, HttpCallback callback) {
        this.mid = mid;
        params.addQueryStringParameter("mid", mid);
        // getTs is overridden to return 0, so both this signature and the ts parameter use 0.
        params.addQueryStringParameter("sign", md5(getTs() + mid + getKey()));
        doGet(callback);
    }

    protected String getUrl() {
        return "museum_banners";
    }

    protected String getCacheName() {
        // A null mid becomes empty before the cache name is built.
        mid = TextUtils.isEmpty(mid) ? "" : mid;
        return MCache.getMuseumBannersName(mid);
    }

    @Override
    protected String getTs(){
        return "0";
    }
}
