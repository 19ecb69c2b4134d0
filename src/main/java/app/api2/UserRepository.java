package app.api2;

import androidx.annotation.NonNull;

import app.net.UserPreferences;

import line.api.AccessTokenInfo;
import line.api.AliasRequest;
import line.api.ApiResponse;

public interface UserRepository {

    @NonNull
    ApiResponse<AccessTokenInfo> getUserInfo();

    @NonNull
    ApiResponse<UserPreferences> getPreferences();

    @NonNull
    ApiResponse<AliasRequest> getStatus();

    @NonNull
    ApiResponse<AccessTokenInfo> getHistory();

    @NonNull
    ApiResponse<?> logout();
}
