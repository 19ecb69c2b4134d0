/*
 * Returns fixed AppInfo values: a list holding one 16-byte array, a constant app key and a
 * constant channel name.
 */
package app.sdk;

import java.util.ArrayList;
import java.util.List;

public class AppInfoImpl implements AppInfoHolder.AppInfo {

    @Override
    public List<byte[]> getCertificates() {
        // placeholder for the 16-byte value
        final byte[] bytes = new byte[16];
        // A fresh array and list are built on each call, so a caller's changes do not reach later
        // calls.
        final List<byte[]> list = new ArrayList<>();
        list.add(bytes);
        return list;
    }

    @Override
    public String getAppKey() {
        return "YOUR_APP_KEY";
    }

    @Override
    public String getChannel() {
        return "crushu";
    }

}
