// Stand-in for the LINE SDK (com.linecorp.linesdk, not served by the registry). LINE sign-in is a
// service that is not rebuilt.
package com.linecorp.linesdk.api.internal;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.internal.AccessTokenCache;
import com.linecorp.linesdk.internal.nwclient.LineAuthenticationApiClient;
import com.linecorp.linesdk.internal.nwclient.TalkApiClient;

import line.api.AccessTokenInfo;

/**
 * LINE API client of one channel. The token comes from the channel's store; calls that need the
 * LINE servers answer NETWORK_ERROR, since no LINE server is reached from here.
 */
public class LineApiClientImpl {
    public final String channelId;
    public final LineAuthenticationApiClient authClient;
    public final TalkApiClient apiClient;
    public final AccessTokenCache channelStore;

    public LineApiClientImpl(String channelId, LineAuthenticationApiClient authClient, TalkApiClient apiClient,
                             AccessTokenCache channelStore) {
        this.channelId = channelId;
        this.authClient = authClient;
        this.apiClient = apiClient;
        this.channelStore = channelStore;
    }

    /** The stored access token of this channel. */
    public LineApiResponse<AccessTokenInfo> getUserInfo() {
        AccessTokenInfo token = channelStore.getAccessToken();
        if (token == null) {
            return LineApiResponse.createAsError(LineApiResponseCode.INTERNAL_ERROR,
                    new LineApiError(-1, "access token is null"));
        }
        return LineApiResponse.createAsSuccess(token);
    }

    public LineApiResponse<Object> getPreferences() {
        return unavailable();
    }

    /** The signed-in user's profile. */
    public LineApiResponse<LineProfile> getStatus() {
        return unavailable();
    }

    public LineApiResponse<AccessTokenInfo> getHistory() {
        return unavailable();
    }

    /** Signs out: the stored token is dropped. */
    public LineApiResponse<?> logout() {
        channelStore.clear();
        return LineApiResponse.createAsSuccess(null);
    }

    private <T> LineApiResponse<T> unavailable() {
        if (channelStore.getAccessToken() == null) {
            return LineApiResponse.createAsError(LineApiResponseCode.INTERNAL_ERROR,
                    new LineApiError(-1, "access token is null"));
        }
        return LineApiResponse.createAsError(LineApiResponseCode.NETWORK_ERROR,
                new LineApiError(-1, "LINE API is not available"));
    }
}
