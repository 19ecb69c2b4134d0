// Stand-in for the LINE SDK (com.linecorp.linesdk, not served by the registry). LINE sign-in is a
// service that is not rebuilt.
package com.linecorp.linesdk;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;

/** Answer of a LINE API call: its code, and the data on success or the error otherwise. */
public class LineApiResponse<R> {
    public final LineApiResponseCode responseCode;
    public final R responseData;
    public final LineApiError errorData;

    public LineApiResponse(LineApiResponseCode responseCode, R responseData, LineApiError errorData) {
        this.responseCode = responseCode;
        this.responseData = responseData;
        this.errorData = errorData;
    }

    public static <T> LineApiResponse<T> createAsSuccess(T data) {
        return new LineApiResponse<>(LineApiResponseCode.SUCCESS, data, LineApiError.o);
    }

    public static <T> LineApiResponse<T> createAsError(LineApiResponseCode code, LineApiError error) {
        return new LineApiResponse<>(code, null, error);
    }

    public boolean isSuccess() {
        return responseCode == LineApiResponseCode.SUCCESS;
    }

    /** Throws when the call did not succeed. */
    public R getData() {
        if (!isSuccess()) {
            throw new IllegalStateException("response is not successful: " + errorData);
        }
        return responseData;
    }
}
