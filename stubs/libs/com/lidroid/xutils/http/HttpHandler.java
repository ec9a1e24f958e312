// Stand-in for xUtils' HttpHandler: handle of a running request that can be cancelled.
package com.lidroid.xutils.http;

public class HttpHandler<T> {
    private volatile boolean cancelled;

    /** Stops the transfer; no callback is delivered after this call (call it on the main thread). */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
