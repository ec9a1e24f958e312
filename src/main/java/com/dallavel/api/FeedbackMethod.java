/*
 * Posts the feedback text and phone, with app version and Android release, to app/feedback from
 * the constructor.
 */
package com.dallavel.api;

import android.os.Build;

import com.lidroid.xutils.util.LogUtils;
import com.dallavel.utils.VersionUtils;

public class FeedbackMethod extends MBaseMethod
{
    public FeedbackMethod(String content, String phone, HttpCallback callback)
    {
        params.addBodyParameter("content", content);
        LogUtils.i("phone:"+phone);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("version", ""+VersionUtils.getVersionName());
        params.addBodyParameter("os", "2");
        params.addBodyParameter("osver", Build.VERSION.RELEASE);
        // The signature concatenates os, OS release, app version, content and phone, then the key,
        // which is not the order in which the fields are added.
        params.addBodyParameter("sign", md5("2" + Build.VERSION.RELEASE + VersionUtils.getVersionName() + content + phone + getKey()));
        doPost(callback);
    }

    protected String getUrl()
    {
        return "app/feedback";
    }

    protected String getCacheName()
    {
        return "";
    }
}
