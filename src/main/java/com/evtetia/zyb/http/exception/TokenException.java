/*
 * Unchecked exception for a failed request status, keeping the returned status code beside the
 * message.
 */
package com.evtetia.zyb.http.exception;

/**
 * describe：请求返回状态异常
 */
public class TokenException extends RuntimeException {

    private final String statusCode;

    public TokenException(String msg, String statusCode) {
        super(msg);
        this.statusCode = statusCode;
    }
}
