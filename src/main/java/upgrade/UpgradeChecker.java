package upgrade;

import android.content.Context;
import android.content.pm.PackageInfo;

import app.config2.RemoteConfig;
import app.context.AppGlobals;
import codec.DecoderHolder;

/** Tells whether the remote config names a newer app version than the installed one. */
public class UpgradeChecker {

    public static boolean hasNewVersion() {
        int latest = RemoteConfig.getInt(DecoderHolder.decode(new byte[]{}, new byte[]{}),
                DecoderHolder.decode(new byte[]{}, new byte[]{}), 0);
        return latest > installedVersion();
    }

    public static int installedVersion() {
        Context context = AppGlobals.getContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return Integer.MAX_VALUE;
        }
    }
}
