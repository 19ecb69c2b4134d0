package cn.zenbedex.android.core.apps;

import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PresentPackageFinder {

    private static final String watchedPackages;
    private static final String watchedPackage6;
    private static final String watchedPackage4;
    private static final String watchedPackage7;
    private static final String watchedPackage5;
    private static final String watchedPackage2;
    private static final String watchedPackage3;
    private static final String watchedPackage1;
    private static final String watchedPackage8;
    private static final String watchedPackage11;
    private static final String watchedPackage9;
    private static final String watchedPackage10;

    private static final PresentPackageFinder instance;

    private List packageNames;

    static {
        watchedPackages = decryptString("", 6);
        watchedPackage6 = decryptString("", 70);
        watchedPackage4 = decryptString("", 45);
        watchedPackage7 = decryptString("", 90);
        watchedPackage5 = decryptString("", 18);
        watchedPackage2 = decryptString("", 45);
        watchedPackage3 = decryptString("", 70);
        watchedPackage1 = decryptString("", 47);
        watchedPackage8 = decryptString("", 8);
        watchedPackage11 = decryptString("", 48);
        watchedPackage9 = decryptString("", 64);
        watchedPackage10 = decryptString("", 86);

        instance = new PresentPackageFinder();
    }

    private PresentPackageFinder() {
        packageNames = null;
        packageNames = new ArrayList();
        packageNames.add(watchedPackages);
        packageNames.add(watchedPackage6);
        packageNames.add(watchedPackage4);
        packageNames.add(watchedPackage7);
        packageNames.add(watchedPackage5);
        packageNames.add(watchedPackage2);
        packageNames.add(watchedPackage3);
        packageNames.add(watchedPackage1);
        packageNames.add(watchedPackage8);
        packageNames.add(watchedPackage11);
        packageNames.add(watchedPackage9);
        packageNames.add(watchedPackage10);
    }

    public static PresentPackageFinder getInstance() {
        return instance;
    }

    public String collectPresentPackages(PackageManager pm) {
        JSONArray presentPackages = new JSONArray();
        if (packageNames != null) {
            int size = packageNames.size();
            for (int i = 0; i < size; i++) {
                if (PackageChecker.decryptString(pm, (String) packageNames.get(i)) != null) {
                    presentPackages.put(i);
                }
            }
        }
        return presentPackages.toString();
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
            byte b = (byte) (i ^ 12);
            bArr[0] = (byte) (bArr[0] ^ 9);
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
