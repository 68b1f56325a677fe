/*
 * Stand-in for okhttputils (com.zhy.http.okhttp), which no registry serves. Written for this project
 * from its callers (Api and the screens): it hands the request on to OkHttp 3 and calls back on the
 * main thread.
 */
package com.zhy.http.okhttp.callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        return response.body().string();
    }
}
