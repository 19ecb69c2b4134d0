/*
 * Creates a Google sign-in client bound to one activity, configured for the default sign-in with
 * an ID token and the e-mail scope. GoogleLoginHandler uses its client to sign out and to build
 * the sign-in intent, and uses resizeImageUrl to derive cover URLs from the account photo.
 */
package app.signin.google;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import config.AppConfig;
import codec.StringDecoder;

import java.nio.charset.StandardCharsets;

/**
 * 谷歌登录
 */
public class SignInHelper {
    /**
     * Bound to the activity given at construction; a new helper is needed for another activity.
     */
    public final GoogleSignInClient signInClient;
    public final Activity activity;

    public SignInHelper(@NonNull Activity activity) {
        this.activity = activity;
        // Each byte is XORed with the two-byte key in turn, index wrapping every two bytes, then
        // read as UTF-8 for the server client id.
        byte[] decoded = {};
        byte[] key = {17, -69};
        int length = decoded.length;
        int keyLength = key.length;
        for (int i2 = 0, i3 = 0; i2 < length; i2++) {
            if (i3 >= keyLength) {
                i3 = 0;
            }
            decoded[i2] = (byte) (decoded[i2] ^ key[i3]);
            i3++;
        }
        String clientId = new String(decoded, StandardCharsets.UTF_8);
        // Default sign-in with the e-mail scope and an ID token for the app's server client id.
        GoogleSignInOptions build = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(clientId)
                .requestEmail()
                .build();

        signInClient = GoogleSignIn.getClient(activity, build);
    }

    /**
     * Returns an empty string for a null or empty URL; otherwise replaces one decoded substring
     * with another decoded prefix followed by size, such as 200 or 720.
     */
    public static String resizeImageUrl(String url, int size) {
        StringDecoder decoder = AppConfig.decoder;
        decoder.decode(new byte[]{}, new byte[]{});
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        return url.replace(decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}) + size);
    }
}
