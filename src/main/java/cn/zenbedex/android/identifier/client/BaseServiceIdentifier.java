/*
 * Base class for identifier clients that bind to a remote service. It turns the generic
 * service-connected callback into a call to the abstract onBinderConnected, so subclasses get the
 * binder through that single method. It also holds key, package, class and action constants that
 * decode computes once when the class initializes.
 */
package cn.zenbedex.android.identifier.client;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;

public abstract class BaseServiceIdentifier extends AbstractIdentifier {
    /**
     * Each constant is computed by decode during class initialization. A decoding failure gives an
     * empty string here rather than an exception.
     */
    public static final String VAID_KEY = decode("", 103);
    public static final String AAID_KEY = decode("", 92);
    public static final String OAID_KEY = decode("", 122);
    public static final String SERVICE_KEY = decode("", 93);
    public static final String PACKAGE_NAME = decode("", 117);
    public static final String SERVICE_CLASS = decode("",13);
    public static final String SERVICE_ACTION = decode("",90);
    public static final String QUERY_KEY = decode("", 49);

    public BaseServiceIdentifier(Context context, Config config) {
        super(context, config);
    }

    /**
     * Subclasses implement this to take the connected binder. onServiceConnected passes its
     * arguments through unchanged.
     */
    public abstract void onBinderConnected(ComponentName name, IBinder service);

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        onBinderConnected(name, service);
    }

    // Decodes a hex string that is XOR-masked with a chained key.
    public static String decode(String str, int i2) {
        try {
            byte[] a3 = new byte[(str.length() / 2)];
            char[] charArray = str.toCharArray();
            for (int i = 0; i < a3.length; i++) {
                // Each pair of characters becomes one byte. The first character gives the high
                // nibble and the second gives the low nibble.
                a3[i] = (byte) (("".indexOf(charArray[i * 2]) << 4) | "".indexOf(charArray[(i * 2) + 1]));
            }
            // The key byte comes from the second argument. For example, i2 = 103 gives b = 103 ^ 1
            // = 102.
            byte b = (byte) (i2 ^ 1);
            a3[0] = (byte) (a3[0] ^ 60);
            int length = a3.length;
            byte b2 = a3[0];
            int i4 = 1;
            while (true) {
                if (i4 >= length) {
                    break;
                }
                // b3 keeps the still-masked byte before it is overwritten, because the next step
                // XORs with that original value. The first chained step instead uses the
                // already-unmasked a3[0].
                byte b3 = a3[i4];
                a3[i4] = (byte) (b2 ^ (a3[i4] ^ b));
                i4++;
                b2 = b3;
            }
            return new String(a3, "");
        } catch (Exception e) {
            // Any failure prints the stack trace and returns an empty string, so decode never
            // throws to its callers.
            e.printStackTrace();
            return "";
        }
    }
}
