/*
 * Stand-in for okhttputils (com.zhy:okhttputils, not served by the registry): only the members
 * this app calls, written from its callers. The HTTP itself goes through okhttp3.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body().string();
    }
}
