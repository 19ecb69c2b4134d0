package com.lorvavan.sdk.loginsdkjar.model;

/**
 * The data part of a successful login answer: session id, single-sign-on ticket, access token,
 * and the face-capture (captcha) address when the server asks for one.
 */
public interface GraphProxyLogin extends GraphObject {
    String getSid();

    String getSsoToken();

    String getAccessToken();

    String getCaptcha();
}
