/*
 * Stands for OkHttpUtils' Callback (com.zhy:okhttputils, which no registry serves): turns the response of a request
 * into a T on OkHttp's worker thread, then hands the result or the failure over on the main thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /**
     * Reads the successful response (on a worker thread); what it returns goes to onResponse, what it throws to
     * onError.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** The request failed, was cancelled, got an unsuccessful HTTP status, or its response could not be read. */
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /**
     * Upload progress of the request body: progress from 0 to 1 of total bytes. Called on the main thread.
     */
    public void inProgress(float progress, long total, int id) {
    }
}
