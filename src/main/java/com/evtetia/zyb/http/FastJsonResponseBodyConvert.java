/*
 * Works as a Retrofit response converter. It reads the whole body as UTF-8 text, parses it with
 * fastjson into the declared Result type, and returns it only when its code marks success. Any
 * other code throws ApiException, which then reaches the subscriber's onError.
 */
package com.evtetia.zyb.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.evtetia.zyb.http.bean.BaseResult;
import com.evtetia.zyb.http.bean.Result;
import com.evtetia.zyb.http.exception.ApiException;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

import retrofit2.Converter;

/**
 * <P>阿里巴巴json解析转换器</P>
 */

public class FastJsonResponseBodyConvert<T> implements Converter<ResponseBody, Object> {
    private Type mType;

    public FastJsonResponseBodyConvert(Type type) {
        this.mType = type;
    }


    @Override
    public Object convert(ResponseBody responseBody) throws IOException {

        BufferedSource bufferedSource = Okio.buffer(responseBody.source());
        String tempStr = bufferedSource.readUtf8();
        bufferedSource.close();
        Result result;
        try {
            // When the data field doesn't fit mType, the body is reparsed as BaseResult so that
            // the code and message can still decide the outcome.
            result = JSON.parseObject(tempStr, mType);
        } catch (JSONException ex) {
            //若解析错误，则默认返回BaseResult<Object>类型, 即data为Null
            result = JSON.parseObject(tempStr, BaseResult.class);
            result.setData(null);

        }
        // Three codes count as success: 200, 000000 and 00. Code 500, for example, throws
        // ApiException carrying the server's msg and that code.
        String code = result.getCode();
        if (TextUtils.equals(code, "200")) {
            return result;
        } else if (TextUtils.equals(code, "000000")) {
            return result;
        } else if (TextUtils.equals(code, "00")) {
            return result;
        } else {
            throw new ApiException(result.getMsg(), code);
        }
    }
}
