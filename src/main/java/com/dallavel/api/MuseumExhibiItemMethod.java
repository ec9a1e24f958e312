/*
 * Fetches the detail of exhibit eid in museum mid with a GET to museum_exhibi_item; the data is
 * cached per pair.
 */
package com.dallavel.api;

import com.dallavel.MCache;

/**
 * 获取展品明细
 *
 */
public class MuseumExhibiItemMethod extends MBaseMethod {
    private String mid;
    private String eid;

    public MuseumExhibiItemMethod(String mid, String eid, HttpCallback callback) {
        this.mid = mid;
        this.eid = eid;
        params.addQueryStringParameter("mid", mid);
        params.addQueryStringParameter("eid", eid);
        // The md5 covers ts, mid, eid and key with no separators: ts 5, mid 1 and eid 7 give 517,
        // then the key.
        params.addQueryStringParameter("sign", md5(getTs() + mid + eid + getKey()));
        doGet(callback);
    }

    protected String getUrl() {
        return "museum_exhibi_item";
    }

    protected String getCacheName() {
        return MCache.getExhibiName(mid, eid);
    }
}
