// Stand-in for xUtils' RequestCallBack: callbacks of HttpUtils, all called on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    /** Before the request. */
    public void onStart() {
    }

    /** Download progress, only when the length is known (total > 0). */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    /** Non-2xx status, I/O error or timeout. */
    public abstract void onFailure(HttpException error, String msg);
}
