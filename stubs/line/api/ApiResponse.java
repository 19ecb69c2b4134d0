// Stand-in for the LINE SDK (com.linecorp.linesdk, not served by the registry; the shrinker moved
// this piece of it into the app's packages). LINE sign-in is a service that is not rebuilt.
package line.api;

import com.linecorp.linesdk.LineApiResponseCode;

/** Answer of a LINE API call: its code, and the data on success or the error otherwise. */
public class ApiResponse<R> {
    public final LineApiResponseCode responseCode;
    public final R responseData;
    public final LineApiError errorData;

    public ApiResponse(LineApiResponseCode responseCode, R responseData, LineApiError errorData) {
        this.responseCode = responseCode;
        this.responseData = responseData;
        this.errorData = errorData;
    }

    public static <T> ApiResponse<T> createAsSuccess(T data) {
        return new ApiResponse<>(LineApiResponseCode.SUCCESS, data, LineApiError.o);
    }

    public static <T> ApiResponse<T> createAsError(LineApiResponseCode code, LineApiError error) {
        return new ApiResponse<>(code, null, error);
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
