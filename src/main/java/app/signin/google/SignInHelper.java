package app.signin.google;

import android.accounts.Account;
import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import app.config.AppConfig;
import codec.StringDecoder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import p5.o_2;

/**
 * 谷歌登录
 */
public class SignInHelper {
    public final j5.a_2 signInClient;
    public final Activity activity;

    public SignInHelper(@NonNull Activity activity) {
        this.activity = activity;
        GoogleSignInOptions googleSignInOptions = GoogleSignInOptions.C;
        Set<Scope> set = new HashSet<>();
        Map<Integer, k5.a_2> map = new HashMap<>();
        Objects.requireNonNull(googleSignInOptions, "null reference");
        ArrayList<Scope> arrayList = googleSignInOptions.n;
        HashSet hashSet = new HashSet(arrayList);
        boolean authCodeRequested = googleSignInOptions.q;
        boolean forceCodeRefresh = googleSignInOptions.r;
        String serverClientId = googleSignInOptions.s;
        Account account = googleSignInOptions.o;
        String domain = googleSignInOptions.t;
        Map<Integer, k5.a_2> extensions = GoogleSignInOptions.y(googleSignInOptions.u);
        String sessionTag = googleSignInOptions.v;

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
        o_2.f(clientId);

        o_2.b(serverClientId == null || serverClientId.equals(clientId), "two different server client ids provided");

        hashSet.add(GoogleSignInOptions.y);
        if (hashSet.contains(GoogleSignInOptions.B)) {
            Scope scope = GoogleSignInOptions.A;
            if (hashSet.contains(scope)) {
                hashSet.remove(scope);
            }
        }
        if (account == null || !hashSet.isEmpty()) {
            hashSet.add(GoogleSignInOptions.z);
        }
        GoogleSignInOptions build = new GoogleSignInOptions(3, new ArrayList(hashSet), account, true, authCodeRequested,
                forceCodeRefresh, clientId, domain, extensions, sessionTag);

        signInClient = new j5.a_2(activity, build);
    }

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
