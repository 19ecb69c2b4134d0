/*
 * Offers two static checks: whether the active network reported by NetworkMonitor is connected,
 * and which DNS servers the system properties list, read through reflection on the hidden
 * android.os.SystemProperties class.
 */
package com.lorvavan.common.util;

import app.log.NetworkMonitor;

import android.net.NetworkInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 判断网络状态
 *
 */
public class NetworkUtil {

    public static boolean isNetworkConnected() {
        NetworkInfo networkInfo = NetworkMonitor.getActiveNetworkInfo();
        // A missing NetworkInfo counts as disconnected.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static String getDnsServers() {
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method method = SystemProperties.getMethod("get", new Class[]{String.class});
            ArrayList<String> servers = new ArrayList<>();
            String[] paramArrayOfString = new String[]{"net.dns1", "net.dns2", "net.dns3", "net.dns4"};
            for (String element : paramArrayOfString) {
                String value = (String) method.invoke(null, new Object[]{element});
                // Null, empty and repeated values are skipped, so two properties naming the same
                // server give one entry.
                if ((value != null) && (!"".equals(value)) && (!servers.contains(value))) {
                    servers.add(value);
                }
            }
            StringBuilder sb = new StringBuilder();
            for (String server : servers) {
                // Each server is followed by two spaces, so servers A and B give "A  B  ", and no
                // servers give an empty string.
                sb.append(server + "  ");
            }
            return sb.toString();

        } catch (Exception e) {
            e.printStackTrace();
            // Any reflection failure comes back as text starting with "dns = " instead of being
            // thrown.
            return "dns = " + e.getMessage();
        }
    }

    public enum netType {
        wifi,
        CMNET,
        CMWAP,
        noneNet,
    }
}
