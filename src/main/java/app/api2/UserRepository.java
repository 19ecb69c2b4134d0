/*
 * Declares the user account calls, each returning a non-null LineApiResponse wrapping token info,
 * preferences, a profile, or an untyped result for logout.
 */
package app.api2;

import androidx.annotation.NonNull;

import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.LineProfile;

import app.net.UserPreferences;

import line.api.AccessTokenInfo;

public interface UserRepository {

    @NonNull
    LineApiResponse<AccessTokenInfo> getUserInfo();

    @NonNull
    LineApiResponse<UserPreferences> getPreferences();

    @NonNull
    LineApiResponse<LineProfile> getStatus();

    @NonNull
    LineApiResponse<AccessTokenInfo> getHistory();

    /**
     * The wildcard type lets callers check only success or failure here, not a typed payload.
     */
    @NonNull
    LineApiResponse<?> logout();
}
