/*
 * Unchecked exception that carries a message and a mutable status code string.
 */
package com.evtetia.zyb.http.exception

class ApiException(
    message: String,
    // 错误码
    var statusCode: String
) : RuntimeException(message) {

}
