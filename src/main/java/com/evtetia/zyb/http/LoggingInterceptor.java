/*
 * Adds JSON Content-type and Accept headers to each request, then logs the URL, any request body
 * text, and the full response body. The request body is copied into a separate buffer. The
 * response is read from a clone of its buffer, so the body returned downstream stays unread.
 */
package com.evtetia.zyb.http;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class LoggingInterceptor implements Interceptor {

    private final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        // addHeader appends rather than replaces, so a request that already has a Content-type
        // carries a second one.
        Request request = chain.request()
                .newBuilder()
                .addHeader("Content-type", "application/json")
                .addHeader("Accept", "application/json")
                .build();

        String requestBodyString = null;
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            Buffer requestBuffer = new Buffer();
            requestBody.writeTo(requestBuffer);
            Charset charset = this.UTF8;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                // A declared charset wins, e.g. GBK from text/plain; charset=GBK, and otherwise
                // UTF-8 is used.
                charset = contentType.charset(this.UTF8);
            }
            requestBodyString = requestBuffer.readString(charset);
        }
        Log.i("rest", request.url().toString());
        if (requestBodyString != null) {
            Log.i("rest", requestBodyString);
        }

        long t1 = System.nanoTime();
        Response response = chain.proceed(request);
        long t2 = System.nanoTime();
        long dt = TimeUnit.MILLISECONDS.convert(t2 - t1, TimeUnit.NANOSECONDS);

        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();

        Charset charset = this.UTF8;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            try {
                charset = contentType.charset(this.UTF8);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }
        // Reading a clone leaves the buffered bytes in place, so later readers of the response
        // body still get the full content.
        String json_response = buffer.clone().readString(charset);
        Log.i("test", json_response);

        return response;
    }
}
