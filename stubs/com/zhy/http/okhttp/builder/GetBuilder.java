/*
 * Stands for OkHttpUtils' GetBuilder (com.zhy:okhttputils, which no registry serves): builds a GET request.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public RequestCall build() {
        return new RequestCall(url, tag, "GET", null);
    }
}
