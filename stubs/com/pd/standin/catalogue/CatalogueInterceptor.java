/*
 * Part of the catalogue stand-in (see CatalogueStandIn): an okhttp3 Interceptor that sends every request of the client
 * it is added to to the stand-in on loopback, by rewriting the URL's scheme, host and port (path and query parameters
 * stay as the code wrote them), so the URLs in the code need not change. The host the code named goes along in the header
 * X-Original-Host, which the stand-in records. Requests already on loopback (127.0.0.1, localhost: other stand-ins,
 * such as the box's upload address) pass unchanged.
 */
package com.pd.standin.catalogue;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class CatalogueInterceptor implements Interceptor {
    static final String ORIGINAL_HOST = "X-Original-Host";

    private final String host;
    private final int port;

    public CatalogueInterceptor(String host, int port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String namedHost = request.url().host();
        if (namedHost.equals("127.0.0.1") || namedHost.equals("localhost")) {
            return chain.proceed(request);
        }
        HttpUrl named = request.url();
        HttpUrl.Builder to = named.newBuilder().scheme("http").host(host).port(port).query(null);
        // The same query, each parameter encoded in full (ShowInfoActivity's URL carries a bare JSON, whose braces
        // the JDK's HTTP server refuses).
        for (int i = 0; i < named.querySize(); i++) {
            to.addQueryParameter(named.queryParameterName(i), named.queryParameterValue(i));
        }
        HttpUrl url = to.build();
        return chain.proceed(request.newBuilder()
                .url(url)
                .header(ORIGINAL_HOST, namedHost)
                .build());
    }
}
