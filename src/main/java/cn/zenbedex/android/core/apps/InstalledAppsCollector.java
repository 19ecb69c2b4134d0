package cn.zenbedex.android.core.apps;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class InstalledAppsCollector {
    private static final String[] systemPackagePrefixes;
    private static final String[] ignoredPackageSuffixes;
    private static final String[] excludedPackagePrefixes;

    static {
        systemPackagePrefixes = new String[]{
                decryptString("", 124), decryptString("", 38), decryptString("", 22),
                decryptString("", 110), decryptString("", 121), decryptString("", 14),
                decryptString("", 107), decryptString("", 61), decryptString("", 100),
                decryptString("", 68), decryptString("", 15), decryptString("", 108),
                decryptString("", 80), decryptString("", 14), decryptString("", 95),
                decryptString("", 123), decryptString("", 31), decryptString("", 6),
                decryptString("", 29), decryptString("", 89), decryptString("", 61),
                decryptString("", 3), decryptString("", 7), decryptString("", 122),
                decryptString("", 87), decryptString("", 100), decryptString("", 66),
                decryptString("", 56), decryptString("", 84), decryptString("", 73),
                decryptString("", 106), decryptString("", 110), decryptString("", 2),
                decryptString("", 71), decryptString("", 96), decryptString("", 9),
                decryptString("", 41), decryptString("", 83), decryptString("", 20),
                decryptString("", 40), decryptString("", 86), decryptString("", 47),
                decryptString("", 13), decryptString("", 60), decryptString("", 55)
        };

        ignoredPackageSuffixes = new String[]{decryptString("", 18)};
        excludedPackagePrefixes = new String[]{decryptString("", 67)};
    }

    public static synchronized String collectInstalledApps(Context ctx) {
        if (UsagePermissionChecker.isSuspicious(ctx))
            return null;

        PackageManager pm = ctx.getPackageManager();
        StringBuilder builder = new StringBuilder();
        List pkgs = pm.getInstalledPackages(0);
        if (pkgs.size() == 0) {
            Intent intent = new Intent(decryptString("", 20));
            intent.addCategory(decryptString("", 75));
            pkgs = pm.queryIntentActivities(intent, 0);
        }

        Iterator it = pkgs.iterator();
        String pkgName = null;
        ApplicationInfo info = null;
        boolean systemApp = false;
        boolean isSystemPkg = false;
        HashMap<String, String> systemPackagesCount = new HashMap<>();
        int cnt = 0;
        while (it.hasNext()) {
            Object obj = it.next();
            if (obj instanceof ResolveInfo) {
                info = ((ResolveInfo) obj).activityInfo.applicationInfo;
                pkgName = ((ResolveInfo) obj).activityInfo.packageName;
            } else {
                info = null;
            }
            if (obj instanceof PackageInfo) {
                info = ((PackageInfo) obj).applicationInfo;
                pkgName = info.packageName;
            }
            if (info == null) {
                continue;
            }
            systemApp = (info.flags & ApplicationInfo.FLAG_SYSTEM) > 0;
            if (systemApp) {
                // system packages are only counted per known prefix, not listed one by one
                isSystemPkg = false;
                for (String systemPackageName : systemPackagePrefixes) {
                    if (pkgName.startsWith(systemPackageName)) {
                        isSystemPkg = true;
                        String lastCnt = systemPackagesCount.get(systemPackageName);
                        if (lastCnt == null) {
                            systemPackagesCount.put(systemPackageName, decryptString("", 38));
                        } else {
                            systemPackagesCount.put(systemPackageName, Integer.toString(Integer.parseInt(lastCnt) + 1));
                        }
                        break;
                    }
                }
                for (String ignoredSuffix : ignoredPackageSuffixes) {
                    if (pkgName.endsWith(ignoredSuffix)) {
                        isSystemPkg = true;
                        break;
                    }
                }
                if (isSystemPkg || decryptString("", 111).equals(pkgName)) {
                    continue;
                }
            }
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                isSystemPkg = false;
                for (String excludedPackagePrefix : excludedPackagePrefixes) {
                    if (pkgName.startsWith(excludedPackagePrefix)) {
                        isSystemPkg = true;
                        break;
                    }
                }
                if (isSystemPkg) {
                    continue;
                }
                // labels are only resolved for the first 20 apps
                String appName = null;
                if (cnt < 20) {
                    try {
                        appName = pm.getApplicationLabel(info).toString();
                    } catch (Throwable e) {
                        appName = decryptString("", 84);
                    }
                } else {
                    appName = decryptString("", 57);
                }
                cnt += 1;
                if (cnt > 100) {
                    break;
                }
                if (builder.length() > 0) {
                    builder.append(decryptString("", 70));
                }
                builder.append(pkgName);
                builder.append(decryptString("", 28));
                builder.append(appName);
            }
        }
        Iterator<String> iter = systemPackagesCount.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            if (Integer.parseInt(systemPackagesCount.get(key)) > 5) {
                if (builder.length() > 0) {
                    builder.append(decryptString("", 98));
                }
                builder.append(key);
                builder.append(decryptString("", 97));
                builder.append(systemPackagesCount.get(key));
            }
        }
        return builder.toString();
    }

    public static String collectRunningTasks(Context ctx, ActivityManager am) {
        if (!UsagePermissionChecker.isSuspicious(ctx, "")) {
            return decryptString("", 79);
        }
        StringBuilder tasksBuilder = new StringBuilder();
        List<ActivityManager.RunningTaskInfo> runningList = am.getRunningTasks(Integer.MAX_VALUE);
        for (ActivityManager.RunningTaskInfo task : runningList) {
            String pkg = task.baseActivity.getPackageName();
            if (tasksBuilder.length() > 0) {
                tasksBuilder.append(decryptString("", 74));
            }
            tasksBuilder.append(pkg);
        }
        return tasksBuilder.toString();
    }

    // decodes a hex string, then undoes the chained XOR applied to every byte after the first
    public static String decryptString(String str, int i) {
        int i2 = 1;
        try {
            int length = str.length() / 2;
            byte[] bArr = new byte[length];
            char[] cToCharArray = str.toCharArray();
            for (int i3 = 0; i3 < length; i3++) {
                bArr[i3] = (byte) (("".indexOf(cToCharArray[(i3 * 2) + 0]) << 4) | "".indexOf(cToCharArray[(i3 * 2) + 1]));
            }
            byte b = (byte) (i ^ 108);
            bArr[0] = (byte) (bArr[0] ^ 21);
            byte b2 = bArr[0];
            while (i2 < length) {
                byte b3 = bArr[i2];
                bArr[i2] = (byte) (bArr[i2] ^ b2);
                bArr[i2] = (byte) (b ^ bArr[i2]);
                i2++;
                b2 = b3;
            }
            return new String(bArr, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
