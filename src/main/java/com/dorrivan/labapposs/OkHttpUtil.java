/*
 * Keeps one lazily built OkHttp client with 15-second connect and read timeouts, and sends GET
 * requests through it. A request is either queued with a callback or run blocking to return its
 * body. getInstance creates the single instance on its first call while holding the class lock,
 * and initOkHttp only forces that creation early.
 */
package com.dorrivan.labapposs;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one OkHttp client that the upload library's GET requests share.
 */
public class OkHttpUtil {
    private static OkHttpUtil instance;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public static synchronized OkHttpUtil getInstance() {
        if (instance == null) {
            instance = new OkHttpUtil();
        }
        return instance;
    }

    public static void initOkHttp() {
        getInstance();
    }

    public void sendGet(String url, Callback callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }

    public String synSendGet(String url) throws IOException {
        // try-with-resources closes the response on every path, including the non-2xx throw. The
        // body is read to a string before that close.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return response.body().string();
        }
    }
}
