/*
 * Blocking HTTP call run on the caller's thread: run opens the connection, applies connect and
 * read timeouts, headers and an optional UTF-8 JSON body, reads a 2xx response as UTF-8 text, and
 * hands status plus text or error to the callback. Delivery runs inline or, when set, is posted
 * through AdScheduler. Setters must be called before run, which reads each field when it gets to
 * it.
 */
package com.a.a.a.ad;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import adsdk.common.core.AdScheduler;

// ============================================================
// HTTP 请求，在调用线程中执行，按需在主线程回调
// ============================================================
public class HttpRequest implements Runnable {

    /**
     * Only POST exists; its name is passed as is to setRequestMethod.
     */
    public enum HttpMethod { POST }

    public interface HttpCallback {
        void onSuccess(int statusCode, String response);

        void onFailure(int statusCode, Throwable error);
    }

    /**
     * Used for both connecting and reading, so each phase can hold the thread up to about 15
     * seconds.
     */
    private static final int TIMEOUT_MS = 15 * 1000;

    private final String url;
    private final HttpMethod method;
    private Map<String, String> headers;
    private String body;
    private HttpCallback callback;
    private boolean callbackOnMainThread;

    public HttpRequest(String url, HttpMethod method) {
        this.url = url;
        this.method = method;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCallback(HttpCallback callback) {
        this.callback = callback;
    }

    public void setCallbackOnMainThread(boolean callbackOnMainThread) {
        this.callbackOnMainThread = callbackOnMainThread;
    }

    /**
     * 发送请求并等待响应
     */
    @Override
    public void run() {
        // Stays 0 when the failure comes before a response code is read, such as a malformed URL
        // or a refused connection.
        int statusCode = 0;
        String response = null;
        Throwable error = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(method.name());
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    // setRequestProperty replaces earlier values, so a caller's Content-Type
                    // header is overwritten when a body is sent.
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                // doOutput must be set before getOutputStream can be used to send the body.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            statusCode = connection.getResponseCode();
            // Integer division tests the status class: 204 / 100 = 2 passes, while 304 / 100 = 3
            // fails and the status is kept for onFailure.
            if (statusCode / 100 != 2) {
                connection.disconnect();
                throw new IOException("HTTP " + statusCode);
            }
            response = read(connection.getInputStream());
            connection.disconnect();
        } catch (Exception e) {
            error = e;
        }
        // Reached exactly once per run, after success or after any caught exception.
        deliver(statusCode, response, error);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        // Reads in 4 KB chunks until end of stream; the whole body is held in memory before
        // decoding.
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        in.close();
        // Decoding only after all bytes are collected keeps multi-byte UTF-8 characters that span
        // chunks intact.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private void deliver(final int statusCode, final String response, final Throwable error) {
        // Without a callback the outcome is dropped.
        if (callback == null) return;
        Runnable delivery = new Runnable() {
            @Override
            public void run() {
                // Any error means onFailure; onSuccess only ever sees a 2xx status with the text
                // read.
                if (error == null) {
                    callback.onSuccess(statusCode, response);
                } else {
                    callback.onFailure(statusCode, error);
                }
            }
        };
        if (callbackOnMainThread) {
            // Posting moves the callback off the worker thread; otherwise it runs on the thread
            // that ran the request.
            AdScheduler.post(delivery);
        } else {
            delivery.run();
        }
    }
}
