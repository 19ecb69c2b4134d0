package app.api2;

import androidx.annotation.NonNull;

import app.net.ApiCall;
import app.net.UserInfo;
import app.net.UserPreferences;
import app.net.UserStatus;

public interface UserRepository {

    @NonNull
    ApiCall<UserInfo> getUserInfo();

    @NonNull
    ApiCall<UserPreferences> getPreferences();

    @NonNull
    ApiCall<UserStatus> getStatus();

    @NonNull
    ApiCall<UserInfo> getHistory();

    @NonNull
    ApiCall<?> logout();
}
