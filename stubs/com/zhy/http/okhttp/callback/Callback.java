/*
 * Stand-in for okhttputils (com.zhy.http.okhttp), which no registry serves. Written for this project
 * from its callers (Api and the screens): it hands the request on to OkHttp 3 and calls back on the
 * main thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * This lacks okhttputils's overridable onBefore, onAfter, inProgress and validateReponse hooks.
 */
public abstract class Callback<T> {
    /**
     * Reads the answer off the main thread.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
