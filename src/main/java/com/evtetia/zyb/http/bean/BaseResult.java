package com.evtetia.zyb.http.bean;

/**
 * describe：http请求返回的最外层对象
 */

public class BaseResult<T> extends Result<T> {
}
