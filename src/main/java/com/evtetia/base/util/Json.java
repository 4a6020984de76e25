/*
 * Thin static wrappers over fastjson that turn an object into JSON text and parse text into a
 * given class.
 */
package com.evtetia.base.util;

import com.alibaba.fastjson.JSON;

public class Json {

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }
}
