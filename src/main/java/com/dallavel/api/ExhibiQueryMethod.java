/*
 * Queries an exhibit of museum mid by its code with a GET sent from the constructor; the response
 * data is cached per mid and code.
 */
package com.dallavel.api;

import com.dallavel.MCache;

/**
 * 获取展品
 *
 */
public class ExhibiQueryMethod extends MBaseMethod {
    private String mid;
    private String code;

    public ExhibiQueryMethod(String mid, String code, HttpCallback callback) {
        this.mid = mid;
        this.code = code;
        params.addQueryStringParameter("mid", mid);
        params.addQueryStringParameter("num", code);
        // The signature here leaves out ts, although send still adds one.
        params.addQueryStringParameter("sign", md5(mid + code + getKey()));
        doGet(callback);
    }

    protected String getUrl() {
        return "museum_exhibi_query";
    }

    protected String getCacheName() {
        return MCache.getExhibiQueryName(mid, code);
    }
}
