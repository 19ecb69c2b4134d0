/*
 * Immutable major.minor.patch triple with value equality, plus a factory that reads the
 * versionName of one fixed installed package. The factory returns null when the package is
 * missing, the name is empty, or the name does not begin with three dot-separated integers.
 */
package app.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public final class AppVersion {
    public final int major;
    public final int minor;
    public final int patch;

    public AppVersion(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    @Nullable
    public static AppVersion fromInstalledPackage(@NonNull Context context) {
        String versionName;
        try {
            PackageManager pm = context.getPackageManager();
            // Only versionName is read from the result; the meta-data flag has no effect on it.
            PackageInfo info = pm.getPackageInfo("jp.naver.line.android",
                    PackageManager.GET_META_DATA);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
            return null;
        }

        if (TextUtils.isEmpty(versionName)) {
            return null;
        }

        StringTokenizer tokenizer = new StringTokenizer(versionName, ".");
        try {
            int a = Integer.parseInt(tokenizer.nextToken());
            int b = Integer.parseInt(tokenizer.nextToken());
            // With too few parts, as in "12.4", this nextToken throws NoSuchElementException. A
            // non-numeric part, as in "12.4a.0", throws NumberFormatException. Both end in null.
            int c = Integer.parseInt(tokenizer.nextToken());
            return new AppVersion(a, b, c);
        } catch (NumberFormatException | NullPointerException | NoSuchElementException ignored) {
            return null;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // Compares classes exactly rather than with instanceof; the class is final, so the result
        // is the same.
        if (o == null || getClass() != o.getClass()) return false;
        AppVersion other = (AppVersion) o;
        return major == other.major && minor == other.minor && patch == other.patch;
    }

    @Override
    public final int hashCode() {
        // Mixes the three parts with 31 so that it stays consistent with equals. For (1, 2, 3):
        // 1*31+2 = 33, then 33*31+3 = 1026.
        int result = major;
        result = 31 * result + minor;
        result = 31 * result + patch;
        return result;
    }
}
