/*
 * Turns any Throwable from a network call into one message string for the user. exceptionHandler
 * checks the error's type against a fixed chain of cases. It sends HttpException on to
 * convertStatusCode, which picks a message by the range of the HTTP status code.
 */
package com.evtetia.zyb.http

import android.util.Log
import org.apache.http.conn.ConnectTimeoutException
import org.json.JSONException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import javax.net.ssl.SSLHandshakeException

object RxExceptionUtil {

    /**
     * 异常处理
     */
    @JvmStatic
    fun exceptionHandler(e: Throwable): String {
        // Every branch below reassigns this, so the initial value is never returned on its own.
        var strMsg = "网络不可用"
        if (e is UnknownHostException) {
            strMsg = "网络不可用"
        } else if (e is SocketTimeoutException) {//均属于网络
            strMsg = "请求网络超时"
        } else if (e is ConnectTimeoutException) {
            strMsg = "请求网络超时"
        } else if (e is HttpException) {
            // Only HTTP errors reach the status-code mapping. Transport failures are caught by the
            // type checks above and below.
            strMsg = convertStatusCode(e)
        } else if (e is ParseException || e is JSONException || e is com.alibaba.fastjson.JSONException) {//解析错误
            Log.i("test", e.toString())
            strMsg = "数据解析错误"
        } else if (e is ConnectException) {
            strMsg = "网络不可用"
        } else if (e is SSLHandshakeException) {
            strMsg = "证书验证失败"
        } else {
            // Unrecognised errors fall back to toString(), which exposes the class name and detail
            // message to the caller.
            strMsg = e.toString()
        }
        return strMsg
    }

    /**
     * http状态码处理
     */
    private fun convertStatusCode(exception: HttpException): String {
        val strMsg: String
        // Ranges are tested 5xx, then 4xx, then 3xx. For example, 404 gives the 400..499 message.
        // A code outside 300..599, such as 200, falls through to exception.message(), the HTTP
        // reason phrase.
        strMsg = if (exception.code() in 500..599) {
            "服务器处理请求出错"
        } else if (exception.code() in 400..499) {
            "服务器无法处理请求"
        } else if (exception.code() in 300..399) {
            "请求被重定向到其他页面"
        } else {
            exception.message()
        }
        return strMsg
    }
}
