// Stand-in for the LINE SDK (com.linecorp.linesdk, not served by the registry; the shrinker moved
// this piece of it into the app's packages). LINE sign-in is a service that is not rebuilt.
package line.client;

import com.linecorp.linesdk.LineApiResponseCode;

import line.api.AccessTokenInfo;
import line.api.AliasRequest;
import line.api.ApiResponse;
import line.api.LineApiError;
import line.core.ChannelStore;
import line.http.ApiEndpointClient;
import line.http.AuthEndpointClient;

/**
 * LINE API client of one channel. The token comes from the channel's store; calls that need the
 * LINE servers answer NETWORK_ERROR, since no LINE server is reached from here.
 */
public class ApiClientImpl {
    public final String channelId;
    public final AuthEndpointClient authClient;
    public final ApiEndpointClient apiClient;
    public final ChannelStore channelStore;

    public ApiClientImpl(String channelId, AuthEndpointClient authClient, ApiEndpointClient apiClient,
                         ChannelStore channelStore) {
        this.channelId = channelId;
        this.authClient = authClient;
        this.apiClient = apiClient;
        this.channelStore = channelStore;
    }

    /** The stored access token of this channel. */
    public ApiResponse<AccessTokenInfo> getUserInfo() {
        AccessTokenInfo token = channelStore.getAccessToken();
        if (token == null) {
            return ApiResponse.createAsError(LineApiResponseCode.INTERNAL_ERROR,
                    new LineApiError(-1, "access token is null"));
        }
        return ApiResponse.createAsSuccess(token);
    }

    public ApiResponse<Object> getPreferences() {
        return unavailable();
    }

    /** The signed-in user's profile. */
    public ApiResponse<AliasRequest> getStatus() {
        return unavailable();
    }

    public ApiResponse<AccessTokenInfo> getHistory() {
        return unavailable();
    }

    /** Signs out: the stored token is dropped. */
    public ApiResponse<?> logout() {
        channelStore.clear();
        return ApiResponse.createAsSuccess(null);
    }

    private <T> ApiResponse<T> unavailable() {
        if (channelStore.getAccessToken() == null) {
            return ApiResponse.createAsError(LineApiResponseCode.INTERNAL_ERROR,
                    new LineApiError(-1, "access token is null"));
        }
        return ApiResponse.createAsError(LineApiResponseCode.NETWORK_ERROR,
                new LineApiError(-1, "LINE API is not available"));
    }
}
