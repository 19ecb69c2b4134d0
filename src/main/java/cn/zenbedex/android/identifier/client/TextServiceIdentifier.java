/*
 * Identifier client that binds to an explicitly named remote component and reads identifiers
 * through it. Once connected, the binder is wrapped either as an in-process RemoteService or as a
 * RemoteServiceProxy, and the identifier is registered. OAID and AAID come from lookupText and
 * submitText, each given the caller's package name, and VAID comes from fetchStatus. Every getter
 * returns null before connection or when the remote call throws, after logging the error.
 */
package cn.zenbedex.android.identifier.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;

import androidx.annotation.Nullable;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.ipc.RemoteService;
import app.ipc.RemoteServiceProxy;
import app.ipc.RemoteServiceStub;
import cn.zenbedex.android.identifier.client.AbstractIdentifier;
import cn.zenbedex.android.identifier.client.Config;

public class TextServiceIdentifier extends AbstractIdentifier {
    /**
     * Null until onServiceConnected runs; every getter checks it before making a remote call.
     */
    private RemoteService remote;

    public TextServiceIdentifier(Context context, Config config) {
        super(context, config);
    }

    @Override
    public Intent buildIntent() {
        Intent intent = new Intent();
        intent.setClassName(decode("",
                90),
                decode("",
                        88));
        return intent;
    }

    @Override
    public @Nullable
    String getOaid() {
        if (remote != null) {
            String pkg = context.getPackageName();
            try {
                // Remote exceptions are caught below, so a failing service gives null rather than
                // crashing the caller.
                return remote.lookupText(pkg);
            } catch (Exception e) {
                logError(decode("",
                        16));
            }
        }
        return null;
    }

    @Override
    public @Nullable
    String getVaid() {
        if (remote != null) {
            try {
                return remote.fetchStatus();
            } catch (Exception e) {
                logError(decode("",
                66));
            }
        }
        return null;
    }

    @Override
    public boolean isSupported() {
        // Support depends only on whether a connection has been made, not on whether the values
        // can be read.
        return remote != null;
    }

    @Override
    public @Nullable
    String getAaid() {
        if (remote != null) {
            String pkg = context.getPackageName();
            try {
                return remote.submitText(pkg);
            } catch (Exception e) {
                logError(decode("",
                86));
            }
        }
        return null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        int code = RemoteServiceStub.MARKER;
        RemoteService remote;
        // A null binder leaves remote null, which turns every getter into a null result.
        if (service == null) {
            remote = null;
        } else {
            // The interface descriptor is stored XOR-masked
            byte[] descriptor = {};
            byte[] mask = {70, 1};
            int i = 0;
            int j = 0;
            // Each descriptor byte is XORed with the two mask bytes in turn. j wraps back to 0
            // after index 1.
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
            // queryLocalInterface gives a local object only when the service lives in the same
            // process. Otherwise the raw binder is wrapped in a proxy that makes cross-process
            // calls.
            remote = iface != null && iface instanceof RemoteService ? (RemoteService) iface : new RemoteServiceProxy(service);
        }
        this.remote = remote;
        registry.register(this);
    }

    public static String decode(String str, int i2) {
        try {
            byte[] a3 = new byte[(str.length() / 2)];
            char[] charArray = str.toCharArray();
            for (int i = 0; i < a3.length; i++) {
                a3[i] = (byte) (("".indexOf(charArray[i * 2]) << 4) | "".indexOf(charArray[(i * 2) + 1]));
            }
            // Same chained decoding as the base class decode, with the key i2 ^ 55 and first-byte
            // mask 50.
            byte b = (byte) (i2 ^ 55);
            a3[0] = (byte) (a3[0] ^ 50);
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
