/*
 * Identifier client that binds to a vendor service and asks it for OAID, VAID and AAID values.
 * Each request sends the caller's package name and a hex digest of its first signing certificate
 * along with the query key. The binder, package name and digest are static, so every instance
 * shares them. Queries return null until onServiceConnected has stored the binder.
 */
package cn.zenbedex.android.identifier.client;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.security.MessageDigest;

import cn.zenbedex.android.identifier.client.AbstractIdentifier;
import cn.zenbedex.android.identifier.client.Config;

public class SignatureServiceIdentifier extends AbstractIdentifier {
    /**
     * Filled in lazily from the context on the first query, then reused.
     */
    private static String packageName = "";
    /**
     * Hex digest of the first signing certificate, computed once and cached for later queries.
     */
    private static String signature;
    /**
     * Static, so a connection made through one instance serves queries from every instance.
     */
    private static IdentifierService service;

    public SignatureServiceIdentifier(Context context, Config config) {
        super(context, config);
    }

    private String getQueryAaid() {
        return lookupValue(BaseServiceIdentifier.QUERY_KEY);
    }

    @Override
    public @Nullable
    String getFallbackId() {
        return getQueryAaid();
    }

    @Override
    public Intent buildIntent() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(BaseServiceIdentifier.PACKAGE_NAME, BaseServiceIdentifier.SERVICE_CLASS));
        intent.setAction(BaseServiceIdentifier.SERVICE_ACTION);
        return intent;
    }

    @Override
    public String getOaid() {
        return queryValue(context, BaseServiceIdentifier.OAID_KEY);
    }

    @Override
    public String getVaid() {
        return queryValue(context, BaseServiceIdentifier.VAID_KEY);
    }

    @Override
    public boolean isSupported() {
        // Stays false when the package is not installed, because NameNotFoundException is
        // swallowed.
        boolean supported = false;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(BaseServiceIdentifier.PACKAGE_NAME, 0);
            // From API 28 onward the long version code is read; older releases use the int
            // versionCode field. In both cases any version code of at least 1 counts as supported.
            if (Build.VERSION.SDK_INT >= 28) {
                supported = packageInfo != null && packageInfo.getLongVersionCode() >= 1;
            } else {
                supported = packageInfo != null && packageInfo.versionCode >= 1;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return supported;
    }

    @Override
    public String getAaid() {
        return queryValue(context, BaseServiceIdentifier.AAID_KEY);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder is wrapped and stored before registration, so queries made after registering
        // can reach the service.
        SignatureServiceIdentifier.service = IdentifierServiceStub.asInterface(service);
        registry.register(this);
    }

    public String queryValue(Context context, String query) {
        // Before the service connects there is nothing to call, so the result is null.
        if (service == null) {
            return null;
        } else {
            return querySignedValue(context, query);
        }
    }

    @SuppressLint("PackageManagerGetSignatures")
    public static String querySignedValue(Context context, String query) {
        try {
            // The package name and signature are filled only when empty, so each PackageManager
            // lookup and digest happens at most once per process.
            if (TextUtils.isEmpty(packageName)) {
                packageName = context.getPackageName();
            }
            if (TextUtils.isEmpty(signature)) {
                PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                Signature[] signatures = pi.signatures;
                if (signatures != null && signatures.length > 0) {
                    MessageDigest digest = MessageDigest.getInstance(decode("", 99));
                    digest.update(signatures[0].toByteArray());
                    StringBuilder stringBuilder = new StringBuilder();
                    for (byte b : digest.digest()) {
                        // OR-ing with 256 forces a three-digit hex string, and substring keeps the
                        // last two digits. For example, byte -1 becomes 511, then "1ff", then
                        // "ff". Byte 10 becomes 266, then "10a", then "0a".
                        stringBuilder.append(Integer.toHexString(b & 255 | 256).substring(1, 3));
                    }
                    signature = stringBuilder.toString();
                }
            }
            String value = service.callIdentifiers(packageName, signature, query);
            // An empty reply from the service is normalized to null, matching the not-connected
            // case.
            if (TextUtils.isEmpty(value)) {
                return null;
            } else
                return value;
        } catch (Exception e2) {
            decode("", 79);
            decode("", 103);
            // Any failure, including a missing package or a remote error, gives null instead of an
            // exception.
            return null;
        }

    }

    public static String decode(String str, int i2) {
        try {
            byte[] a3 = new byte[(str.length() / 2)];
            char[] charArray = str.toCharArray();
            for (int i = 0; i < a3.length; i++) {
                a3[i] = (byte) (("".indexOf(charArray[i * 2]) << 4) | "".indexOf(charArray[(i * 2) + 1]));
            }
            // Same chained scheme as the base class decode, but with different constants: the key
            // is i2 ^ 54 and the first byte is XORed with 42.
            byte b = (byte) (i2 ^ 54);
            a3[0] = (byte) (a3[0] ^ 42);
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
