/*
 * Login SDK exception that keeps the CmLoginSdkRequestError it was built from. Its toString
 * renders that error's status, error and sub-error codes, followed by a message.
 */
package com.lorvavan.sdk.loginsdkjar;

import codec.StringDecoder;
import codec.DecoderHolder;

public class LiveLoginSdkServiceException extends LiveLoginSdkException {
    private static final long serialVersionUID = 1;
    private final CmLoginSdkRequestError error;

    public LiveLoginSdkServiceException(CmLoginSdkRequestError error, String str) {
        super(str);
        this.error = error;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        StringDecoder decoder = DecoderHolder.decoder;
        // Decoded text pieces alternate with the codes, in this order: decoded text, decoded text,
        // status code, decoded text, error code, decoded text, sub-error code, decoded text.
        StringBuilder append = builder.append(decoder.decode(new byte[0], new byte[0])).append(decoder.decode(new byte[0], new byte[0]))
                .append(this.error.statusCode).append(decoder.decode(new byte[0], new byte[0]))
                .append(this.error.errorCode).append(decoder.decode(new byte[0], new byte[0]))
                .append(this.error.subErrorCode).append(decoder.decode(new byte[0], new byte[0]));
        CmLoginSdkRequestError cmLoginSdkRequestError = this.error;
        String message = cmLoginSdkRequestError.errorMessage;
        // errorMessage is used when present. When it is null, the wrapped exception's localized
        // message is used instead, so error must be non-null, and in that case error.exception
        // must be non-null too.
        return append.append(message == null ? cmLoginSdkRequestError.exception.getLocalizedMessage() : message).append(decoder.decode(new byte[0], new byte[0])).toString();
    }
}
