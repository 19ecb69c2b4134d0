package com.lorvavan.sdk.loginsdkjar;

import java.net.HttpURLConnection;

/**
 * Failure of one login-server request: the HTTP status (or -1 when no connection answered), the
 * server's error and sub-error codes and message when it sent them, and the exception that the
 * response handlers rethrow to the caller.
 */
public class CmLoginSdkRequestError {
    public final int statusCode;
    public final int errorCode;
    public final int subErrorCode;
    public final String errorMessage;
    public final LiveLoginSdkException exception;

    public CmLoginSdkRequestError(int statusCode, int errorCode, int subErrorCode, String errorMessage) {
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.subErrorCode = subErrorCode;
        this.errorMessage = errorMessage;
        this.exception = new LiveLoginSdkServiceException(this, errorMessage);
        if (statusCode > 0) {
            this.exception.setExceptionRet(statusCode);
        }
    }

    public CmLoginSdkRequestError(HttpURLConnection connection, Exception cause) {
        int code = -1;
        if (connection != null) {
            try {
                code = connection.getResponseCode();
            } catch (Exception ignored) {
            }
        }
        this.statusCode = code;
        this.errorCode = -1;
        this.subErrorCode = -1;
        this.errorMessage = null;
        this.exception = cause instanceof LiveLoginSdkException
                ? (LiveLoginSdkException) cause : new LiveLoginSdkException(cause);
        if (code > 0) {
            this.exception.setExceptionRet(code);
        }
    }

    @Override
    public String toString() {
        return "{HttpStatus: " + statusCode + ", errorCode: " + errorCode + ", subErrorCode: " + subErrorCode
                + ", errorMessage: " + (errorMessage != null ? errorMessage : exception.getLocalizedMessage()) + "}";
    }
}
