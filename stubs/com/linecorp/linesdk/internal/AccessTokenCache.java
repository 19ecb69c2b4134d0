// Stand-in for the LINE SDK (com.linecorp.linesdk, not served by the registry). LINE sign-in is a
// service that is not rebuilt.
package com.linecorp.linesdk.internal;

import android.content.Context;
import android.content.SharedPreferences;

import line.api.AccessTokenInfo;

/** The access token of one LINE channel, kept in the app's preferences. */
public class AccessTokenCache {
    public final SharedPreferences preferences;

    public AccessTokenCache(Context context, String channelId) {
        this.preferences = context.getSharedPreferences("com.linecorp.linesdk.accesstoken." + channelId,
                Context.MODE_PRIVATE);
    }

    public AccessTokenInfo getAccessToken() {
        String token = preferences.getString("accessToken", null);
        if (token == null) {
            return null;
        }
        return new AccessTokenInfo(token, preferences.getLong("expiresIn", 0L),
                preferences.getLong("issuedClientTime", 0L));
    }

    public void saveAccessToken(AccessTokenInfo info) {
        preferences.edit()
                .putString("accessToken", info.token)
                .putLong("expiresIn", info.expiresInMillis)
                .putLong("issuedClientTime", info.issuedClientTimeMillis)
                .apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
