/*
 * Exposes identifiers from a bound remote service: buildIntent names the component to bind,
 * onBinderConnected wraps the returned binder as a ServiceApi and stores it, and the getters
 * forward to that interface. Until a connection arrives, or after a null binder, the identifier
 * getters return null and isSupported returns false. Remote exceptions are printed and turned into
 * the same null or false. Each connection notifies IdentifierHelper so callers can read the values
 * again.
 */
package cn.zenbedex.android.identifier.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;

import androidx.annotation.Nullable;

import cn.zenbedex.android.identifier.client.BaseServiceIdentifier;
import cn.zenbedex.android.identifier.client.Config;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.ipc2.ServiceApi;
import ipc.ServiceApiProxy;
import app.ipc2.ServiceStub;

public class ServiceIdentifier extends BaseServiceIdentifier {

    private static final String KEY = decode2("", 67);

    private ServiceApi service;

    public ServiceIdentifier(Context context, Config config) {
        super(context, config);
    }

    @Override
    public Intent buildIntent() {
        // Setting both the action and an explicit component names one package and class as the
        // target.
        Intent intent = new Intent(decode2("", 34));
        ComponentName component = new ComponentName(decode2("", 38), decode2("", 59));
        intent.setComponent(component);
        return intent;
    }

    @Nullable
    @Override
    public String getOaid() {
        // service is assigned only in onBinderConnected, so it is null before the first
        // connection.
        if (service != null) {
            try {
                return service.getPrimaryLabel();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Nullable
    @Override
    public String getVaid() {
        if (service != null) {
            try {
                return service.getSecondaryLabel();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    public boolean isSupported() {
        if (service != null) {
            try {
                // Support is decided by the remote side on each call and is not cached.
                return service.isEnabled();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    @Nullable
    @Override
    public String getAaid() {
        if (service != null) {
            try {
                return service.getTertiaryLabel();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    public void onBinderConnected(ComponentName name, IBinder service) {
        int state = ServiceStub.state;
        // Stays null when the binder is null, so a callback without a binder clears the stored
        // interface.
        ServiceApi serviceInterface = null;
        if (service != null) {
            // XOR-decode the local interface descriptor
            byte[] descriptorBytes = {};
            // The two mask bytes alternate across the array, with maskIndex wrapping to 0 after
            // index 1, and the bytes are changed in place.
            byte[] mask = {-75, 42};
            int i = 0;
            int maskIndex = 0;
            while (i < descriptorBytes.length) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                descriptorBytes[i] ^= mask[maskIndex];
                i++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // A binder in the same process returns its local ServiceApi directly. Otherwise, or
            // when the local object is a different type, calls go through a ServiceApiProxy over
            // the binder.
            IInterface iInterface = service.queryLocalInterface(new String(descriptorBytes, charset));
            if (iInterface != null && iInterface instanceof ServiceApi) {
                serviceInterface = (ServiceApi) iInterface;
            } else {
                serviceInterface = new ServiceApiProxy(service);
            }
        }
        // The field is replaced before notifying, so listeners that call the getters during
        // notifyChanged see the new connection.
        this.service = serviceInterface;
        IdentifierHelper.notifyChanged(this);
    }

    /**
     * Uses the same scheme as ProviderIdentifier.decode, but with 0x75 folded into the key and
     * 0x7b applied to the first byte, so the two methods decode the same input differently.
     */
    public static String decode2(String source, int key) {
        try {
            int bytesLen = source.length() / 2;
            char bytes[] = source.toCharArray();
            byte[] data = new byte[bytesLen];
            for (int i = 0; i < bytesLen; i++) {
                int idx1 = "".indexOf(bytes[i * 2]) << 4;
                int idx2 = "".indexOf(bytes[i * 2 + 1]);
                int r = idx1 | idx2;
                data[i] = (byte) (r);
            }
            int mutator = key;
            mutator = mutator ^ 0x75;
            data[0] = (byte) (data[0] ^ 0x7b);
            byte prev = data[0];
            for (int i = 1; i < data.length; i++) {
                byte tmp = data[i];
                data[i] = (byte) (data[i] ^ prev ^ mutator);
                prev = tmp;
            }
            return new String(data, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
