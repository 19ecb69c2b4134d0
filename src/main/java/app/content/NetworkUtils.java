/*
 * Static helpers for network state: a decoded separator string, an operator code taken from the
 * SIM, and a connectivity check through NetworkMonitor. getOperatorCode stores its result in the
 * shared operatorCode field, so later calls skip the telephony lookup.
 */
package app.content;

import android.content.Context;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import codec.StringDecoder;

import java.nio.charset.StandardCharsets;

import app.log.NetworkMonitor;
import codec.DecoderHolder;

public class NetworkUtils {

    public static String getSeparator() {
        byte[] v = {};
        byte[] k = {-46, 5};
        int klen = k.length;
        // XOR-decode the value with the repeating key
        for (int i = 0, ik=0; i < v.length; i++, ik++) {
            if(ik>=klen) ik=0;
            v[i]^=k[ik];
        }
        return new String(v, StandardCharsets.UTF_8);
    }
    public static String getOperatorCode(Context ctx) {
        // A cached non-empty code is returned first, even when the context is null.
        if (!TextUtils.isEmpty(operatorCode))
            return operatorCode;
        if (ctx == null)
            return null;
        // XOR-decode the system service name
        byte[] v = {};
        byte[] k = {-61, 34};
        int klen = k.length;
        for (int i = 0, ik=0; i < v.length; i++, ik++) {
            if(ik>=klen) ik=0;
            v[i]^=k[ik];
        }
        final String COUNTRY_CODE = ((TelephonyManager) ctx.getSystemService(new String(v, StandardCharsets.UTF_8))).getSimOperator();
        // Keeps only the first three characters of the SIM operator and caches them; for example,
        // "310260" gives "310". A null operator string, or one shorter than three characters,
        // returns null and is not cached, so the next call tries the lookup again.
        return null != COUNTRY_CODE && COUNTRY_CODE.length() >= 3 ? (operatorCode = new StringBuilder().append(COUNTRY_CODE, 0, 3).toString()) : null;
    }

    public static boolean isNetworkAvailable(Context ctx) {
        boolean flag = false;
        if (ctx == null)
            return flag;
        // The context is only checked for null and is not used otherwise. The connection state
        // comes from NetworkMonitor, and any exception leaves the result false.
        try {
            final NetworkInfo networkinfo = NetworkMonitor.getActiveNetworkInfo();
            flag = null != networkinfo && networkinfo.isConnected();
        } catch (Exception ignored) {

        }
        return flag;
    }

    public static String operatorCode = null;
    static {
        final StringDecoder d = DecoderHolder.decoder;
        d.decode(new byte[]{},new byte[]{});
        d.decode(new byte[]{},new byte[]{});
        d.decode(new byte[]{},new byte[]{});
        d.decode(new byte[]{},new byte[]{});
        d.decode(new byte[]{},new byte[]{});
    }
}
