/*
 * Runs the requests of its subclasses: a subclass fills params in its constructor, then calls
 * doGet or doPost, which sends at once through xUtils. send adds the stored ts and logs the query.
 * On success it parses the JSON into HttpModel and, when MApi.updateHttpModel accepts it, caches
 * the data, passes the model to MApi.setUrl and saves the returned ts. The callback gets the
 * model, or null when parsing or the request fails.
 */
package com.dallavel.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.dallavel.MApi;
import com.dallavel.MCache;
import com.dallavel.MConfigs;
import com.dallavel.model.HttpModel;
import com.dallavel.utils.CacheUtils;
import com.dallavel.utils.Md5Utils;


import org.apache.http.NameValuePair;

/**
 * 基本Method,主要用来负责网络请求
 *
 */
public class MBaseMethod {
    /**
     * Filled by subclass constructors before doGet or doPost; send adds ts to it last.
     */
    protected RequestParams params;
    /**
     * Fallback cache key, null after the no-argument constructor; send uses it only when
     * getCacheName returns empty.
     */
    protected String cacheName;

    public MBaseMethod() {
        params = new RequestParams();
    }

    public MBaseMethod(String cacheName) {
        this.cacheName = cacheName;
        params = new RequestParams();
    }

    /**
     * model 解析异常,model为空,否则model不为空
     */
    protected void doPost(HttpCallback callback) {
        send(HttpRequest.HttpMethod.POST, callback);
    }

    /**
     * model 解析异常,model为空,否则model不为空
     */
    protected void doGet(HttpCallback callback) {
        send(HttpRequest.HttpMethod.GET, callback);
    }

    /**
     * 发送请求
     */
    private void send(HttpRequest.HttpMethod method, final HttpCallback callback) {
        String url = MApi.getBaseUrl() + getUrl();

        // ts is read again here; subclasses that sign with getTs read the same stored value just
        // before, so the ts sent matches the ts signed.
        params.addQueryStringParameter("ts", getTs());

        logI("----------------------------------接口请求:");
        logI("url:" + url);
        logI("method:" + method.toString());

        for (NameValuePair nameValuePair : params.getQueryStringParams()) {
            logI(nameValuePair.getName() + "=" + nameValuePair.getValue());
        }
        logI("----------------------------------");

        HttpUtils http = new HttpUtils();
        http.send(method, url, params, new RequestCallBack<String>() {

            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                logI("----------------------------------result:");
                logI(result);
                logI("----------------------------------");
                HttpModel model = null;
                try {
                    // A parse failure leaves model null, and it still goes to updateHttpModel and
                    // to the callback.
                    model = JSON.parseObject(result, HttpModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Caching and ts storage happen only when MApi accepts the model.
                if (MApi.updateHttpModel(model)) {
                    String cacheName = getCacheName();
                    // A non-empty name caches only the datas field; otherwise the whole raw
                    // response is cached under the cacheName field.
                    if (!TextUtils.isEmpty(cacheName)) {
                        String datas = model.getDatas();
                        logI(cacheName + ":--------------datas:" + datas);
                        CacheUtils.cacheString(cacheName, model.getDatas());
                    } else {
                        CacheUtils.cacheString(MBaseMethod.this.cacheName, result);
                    }
                    MApi.setUrl(model);
                    // Stores the server's ts under tsName, so the next request with the same cache
                    // name sends and signs it.
                    setTs(model.getTs());
                }
                if (callback != null)
                    callback.httpCallback(model);
            }

            public void onFailure(HttpException error, String msg) {
                LogUtils.i("------------------:" + msg, error);
                if (callback != null) {
                    callback.httpCallback(null);
                }
            }
        });
    }

    private void logI(String content) {
        LogUtils.i(content);
    }

    protected String getTs() {
        return MCache.getTs(tsName());
    }

    private void setTs(String ts) {
        MCache.setTs(ts, tsName());
    }

    /**
     * For example, cache name X gives key ts-X, so each cache name keeps its own timestamp.
     */
    private String tsName() {
        return "ts-" + getCacheName();
    }

    protected String getUrl() {
        return "museum_banners";
    }

    protected String getCacheName() {
        return cacheName;
    }

    protected String md5(String str) {
        return Md5Utils.MD5(str);
    }

    protected String getKey() {
        return MConfigs.appKey();
    }
}
