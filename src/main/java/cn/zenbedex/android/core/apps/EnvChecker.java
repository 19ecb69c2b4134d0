package cn.zenbedex.android.core.apps;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

public class EnvChecker {
    private static final String targetProcess;
    private static final String modelMarker;
    private static final String brandMarker;
    private static final String keywordOne;
    private static final String keywordTwo;

    static {
        targetProcess = decryptString("", 34);
        modelMarker = decryptString("", 30);
        brandMarker = decryptString("", 110);
        keywordOne = decryptString("", 11);
        keywordTwo = decryptString("", 22);
    }

    public static boolean isSuspicious(Context context, String packages) {
        if (context == null) {
            return false;
        }
        //check the given package list for known markers
        if (!TextUtils.isEmpty(packages) && (packages.contains(EnvChecker.keywordOne) || packages.contains(EnvChecker.keywordTwo))) {
            return true;
        }

        //check brand
        String brand = Build.BRAND;
        if (brand != null && brand.length() > 30) {
            brand = brand.substring(0, 30);
        }
        if (EnvChecker.brandMarker.equals(brand)) {
            return true;
        }

        //check model
        String model = Build.MODEL;
        if (EnvChecker.modelMarker.equals(model)) {
            return true;
        }

        //check activity running
        ActivityManager am = (ActivityManager) context.getSystemService("");
        String tasks = "";
        if (UsagePermissionChecker.isSuspicious(context, "")) {
            StringBuilder tasksBuilder = new StringBuilder();
            List<ActivityManager.RunningTaskInfo> runningList = am.getRunningTasks(Integer.MAX_VALUE);
            for (ActivityManager.RunningTaskInfo t : runningList) {
                String tpkg = t.baseActivity.getPackageName();
                if (tasksBuilder.length() > 0) {
                    tasksBuilder.append(decryptString("", 4));
                }
                tasksBuilder.append(tpkg);
            }
            tasks = tasksBuilder.toString();
        }
        if (!TextUtils.isEmpty(tasks)) {
            if (tasks.contains(EnvChecker.targetProcess)) {
                return true;
            }
        }

        return false;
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
            byte b = (byte) (i ^ 107);
            bArr[0] = (byte) (bArr[0] ^ 73);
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
