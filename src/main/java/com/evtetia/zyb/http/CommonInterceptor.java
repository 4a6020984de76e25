/*
 * Adds a timestamp in whole seconds to outgoing requests. A form-body POST is rebuilt with an
 * extra field, a GET gets an extra query parameter, and any other request passes through unchanged
 * to chain.proceed.
 */
package com.evtetia.zyb.http;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CommonInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl.Builder urlBuilder;
        /*
         * 只拦截GET POST
         * POST 表单请求在表单中添加时间戳
         * GET 请求在url参数中添加时间戳
         */

        switch (request.method()) {
            case "POST": {

                // Only form-encoded POST bodies are rebuilt, and JSON or multipart bodies are left
                // as they are.
                if (request.body() instanceof FormBody) {
                    FormBody.Builder bodyBuilder = new FormBody.Builder();
                    FormBody formBody = (FormBody) request.body();
                    //把原来的参数添加到新的构造器，（因为没找到直接添加，所以就new新的）
                    if (null != formBody) {
                        for (int i = 0; i < formBody.size(); i++) {
                            bodyBuilder.add(formBody.name(i), formBody.value(i));
                        }
                        bodyBuilder.add("timestamp", "" + (System.currentTimeMillis() / 1000));
                    }
                    request = request.newBuilder().post(bodyBuilder.build()).build();
                }

                break;
            }
            case "GET": {
                // For example, at 1700000000123 ms the value is 1700000000, appended as
                // timestamp=1700000000 after any existing query parameters.
                urlBuilder = request.url().newBuilder();
                //添加时间戳
                urlBuilder.addEncodedQueryParameter("timestamp", (System.currentTimeMillis() / 1000) + "");
                HttpUrl httpUrl = urlBuilder.build();
                request = request.newBuilder().url(httpUrl).build();
                break;
            }
            default:

                break;
        }

        return chain.proceed(request);
    }
}
