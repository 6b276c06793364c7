/*
 * Stands for OkHttpUtils' RequestCall (com.zhy:okhttputils, which no registry serves): a built request that execute
 * sends asynchronously on OkHttpUtils' OkHttpClient, handing the result to a Callback on the main thread.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Sends the built request asynchronously on OkHttpUtils' shared client and reports progress,
 * result or failure to the Callback on the main thread. Unlike okhttputils, which passes callbacks
 * the id set with the builder's id(...), this stub always passes 0 and never calls a callback's
 * onBefore or onAfter.
 */
public class RequestCall {
    /** Requests built by these builders carry no id of their own. */
    private static final int ID = 0;

    private final String url;
    private final Object tag;
    private final String method;
    private final RequestBody body;

    public RequestCall(String url, Object tag, String method, RequestBody body) {
        this.url = url;
        this.tag = tag;
        this.method = method;
        this.body = body;
    }

    /**
     * Sends the request; callback (may be null) hears of upload progress, the parsed result or the failure, on the
     * main thread.
     */
    public void execute(final Callback callback) {
        RequestBody sent = body;
        if (body != null && callback != null) {
            sent = new ProgressBody(body, callback);
        }
        Request request = new Request.Builder().url(url).tag(tag).method(method, sent).build();
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        utils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(utils, callback, call, e);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendError(utils, callback, call, new IOException("Canceled"));
                        return;
                    }
                    if (!response.isSuccessful()) {
                        sendError(utils, callback, call, new IOException("HTTP status " + response.code()));
                        return;
                    }
                    if (callback == null) {
                        return;
                    }
                    final Object result = callback.parseNetworkResponse(response, ID);
                    utils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, ID);
                        }
                    });
                } catch (Exception e) {
                    sendError(utils, callback, call, e);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private static void sendError(OkHttpUtils utils, final Callback callback, final Call call, final Exception e) {
        if (callback == null) {
            return;
        }
        utils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, ID);
            }
        });
    }

    /**
     * A request body that tells the callback, on the main thread, how much of it has been written (at each whole
     * percent).
     */
    private static final class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final Callback callback;

        ProgressBody(RequestBody delegate, Callback callback) {
            this.delegate = delegate;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            final OkHttpUtils utils = OkHttpUtils.getInstance();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;
                private int lastPercent = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    if (total <= 0) {
                        return;
                    }
                    int percent = (int) (written * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        final float progress = written * 1.0f / total;
                        utils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.inProgress(progress, total, ID);
                            }
                        });
                    }
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
