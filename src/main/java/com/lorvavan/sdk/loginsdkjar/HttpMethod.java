package com.lorvavan.sdk.loginsdkjar;

/**
 * HTTP verb of a login-server request.
 */
public enum HttpMethod {
    GET,
    POST,
    DELETE
}
