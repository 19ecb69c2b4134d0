/*
 * Identifier client that binds through an action restricted to one package and reads only a
 * VAID-style token from the remote service. The connection callback wraps the binder, as a local
 * RemoteService or a BinderProxy, and registers the identifier. getVaid fetches the token and then
 * calls checkState, and isSupported is built on getVaid. OAID and AAID are always null here, and a
 * fallback ID comes from lookupValue.
 */
package cn.zenbedex.android.identifier.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.remote2.BinderProxy;
import app.remote2.BinderStub;
import app.remote2.RemoteService;
import cn.zenbedex.android.identifier.client.AbstractIdentifier;
import cn.zenbedex.android.identifier.client.Config;

public class TokenServiceIdentifier extends AbstractIdentifier {
    private static final String TOKEN_KEY = decode("", 16);
    private static final char[] HEX_UPPER = "0123456789ABCDEF".toCharArray();
    private static final char[] HEX_LOWER = "0123456789abcdef".toCharArray();
    private RemoteService remote;

    public TokenServiceIdentifier(Context context, Config config) {
        super(context, config);
    }

    private String getPackage() {
        return lookupValue(decode("", 54));
    }

    /**
     * Returns the connected service, or null before onServiceConnected has run.
     */
    private RemoteService getRemote() {
        return remote;
    }

    @Override
    public @Nullable
    String getFallbackId() {
        return getPackage();
    }

    @Override
    public Intent buildIntent() {
        // Combines an action with setPackage so the intent can only resolve to a service in that
        // one package.
        Intent intent = new Intent(decode("",
                112));
        intent.setPackage(decode("", 54));
        return intent;
    }

    @Override
    public String getVaid() {
        RemoteService remote = getRemote();
        if (remote != null) {
            try {
                String token = remote.getToken();
                // checkState runs after the token is read, so if it throws, the token is discarded
                // and null is returned.
                remote.checkState();
                return token;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    @Override
    public boolean isSupported() {
        return TextUtils.isEmpty(getVaid());
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        int code = BinderStub.DEFAULT_CODE;
        RemoteService remote;
        // Without a binder, remote stays null and getVaid returns null.
        if (service == null) {
            remote = null;
        } else {
            // The interface descriptor is stored XOR-masked
            byte[] descriptor = {};
            byte[] mask = {-74, -116};
            int i = 0;
            int j = 0;
            // Alternates the two mask bytes over the descriptor, resetting j after index 1, to
            // recover the interface name passed to queryLocalInterface.
            while (i < descriptor.length) {
                if (j >= 2) {
                    j = 0;
                }
                descriptor[i] ^= mask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            IInterface iface = service.queryLocalInterface(new String(descriptor, charset));
            // Uses the local implementation for an in-process service and a BinderProxy for a
            // remote one.
            remote = iface != null && iface instanceof RemoteService ? (RemoteService) iface : new BinderProxy(service);
        }
        this.remote = remote;
        // Registration happens only after remote is assigned, so getVaid can already reach the
        // service at that point.
        registry.register(this);
    }

    @Override
    public String getOaid() {
        return null;
    }

    @Override
    public String getAaid() {
        return null;
    }

    public static String decode(String str, int i2) {
        try {
            byte[] a3 = new byte[(str.length() / 2)];
            char[] charArray = str.toCharArray();
            for (int i = 0; i < a3.length; i++) {
                a3[i] = (byte) (("".indexOf(charArray[i * 2]) << 4) | "".indexOf(charArray[(i * 2) + 1]));
            }
            // Chained decoding like the other decode methods, here with the key i2 ^ 13 and
            // first-byte mask 64.
            byte b = (byte) (i2 ^ 13);
            a3[0] = (byte) (a3[0] ^ 64);
            int length = a3.length;
            byte b2 = a3[0];
            int i4 = 1;
            while (true) {
                if (i4 >= length) {
                    break;
                }
                byte b3 = a3[i4];
                a3[i4] = (byte) (b2 ^ (a3[i4] ^ b));
                i4++;
                b2 = b3;
            }
            return new String(a3, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
