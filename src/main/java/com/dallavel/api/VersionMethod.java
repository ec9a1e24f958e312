/*
 * Checks app/version for an upgrade, sending os 2 signed with the key; the empty cache name makes
 * send cache the whole response.
 */
package com.dallavel.api;

/**
 * 升级
 */
public class VersionMethod extends MBaseMethod {
    public VersionMethod(HttpCallback callback) {
        super("");
        params.addQueryStringParameter("os", "2");
        params.addQueryStringParameter("sign", md5("2" + getKey()));
        doGet(callback);
    }

    protected String getUrl() {
        return "app/version";
    }

}
