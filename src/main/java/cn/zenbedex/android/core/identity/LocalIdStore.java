package cn.zenbedex.android.core.identity;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * 本地ID存储类
 */
public class LocalIdStore {

    private static final String prefKey = decodeText("", 12);
    private static final String backupKey = decodeText("", 87);
    private static final String fileName = decodeText("", 77);
    private static final LocalIdStore instance = new LocalIdStore();
    private String cachedId = null;

    private LocalIdStore() {
    }

    public static LocalIdStore getInstance() {
        return instance;
    }

    public static String getCachedId(LocalIdStore localIdStore) {
        return localIdStore.cachedId;
    }

    public String resolveId(Context context) {
        if (context == null) {
            return null;
        }

        if (TextUtils.isEmpty(this.cachedId)) {
            this.cachedId = readKeyedStore(context);
        }

        if (TextUtils.isEmpty(this.cachedId)) {
            this.cachedId = readFile(context);
        }

        if (TextUtils.isEmpty(this.cachedId)) {
            this.cachedId = readSharedPrefs(context);
        }

        return cachedId;
    }

    public void setCachedId(String cachedId) {
        if (TextUtils.isEmpty(cachedId)) {
            return;
        }
        this.cachedId = cachedId;
    }

    public void loadAsync(final Context context) {
        if (TextUtils.isEmpty(this.cachedId)) {
            return;
        }

        Thread loadThread = new Thread(new IdStoreTask(this, context));
        loadThread.setName(decodeText("", 98));
        loadThread.start();
    }


    public static void saveToKeyedStore(Context context, String cachedId) {
        writeKeyedStore(context, cachedId);
    }

    public static void saveToFile(Context context, String cachedId) {
        writeFile(context, cachedId);
    }

    public static void saveToSharedPrefs(Context context, String cachedId) {
        writeSharedPrefs(context, cachedId);
    }


    private static void writeKeyedStore(Context context, String cachedId) {
        cn.zenbedex.android.core.apps.PrefsUtil.put(context, prefKey, cachedId);
    }

    private static String readKeyedStore(Context context) {
        String cachedId = (String) cn.zenbedex.android.core.apps.PrefsUtil.get(context, prefKey, (Object) "");
        return TextUtils.isEmpty(cachedId) ? null : cachedId;
    }

    private static void writeFile(Context context, String cachedId) {
        File deviceId = new File(context.getFilesDir().getAbsolutePath(), fileName);
        cn.zenbedex.android.core.apps.StorageUtil.write(deviceId, cachedId);
    }

    private static String readFile(Context context) {
        File deviceId = new File(context.getFilesDir().getAbsolutePath(), fileName);
        return cn.zenbedex.android.core.apps.StorageUtil.read(deviceId);
    }


    private static String readSharedPrefs(Context context) {
        return cn.zenbedex.android.core.apps.StorageUtil.read(context, 0);
    }

    private static void writeSharedPrefs(Context context, String cachedId) {
        cn.zenbedex.android.core.apps.StorageUtil.write(context, cachedId, 0);
    }

    public static String decodeText(String str, int num) {
        try {
            int n;
            int length = str.length() / 2;
            char[] ch = str.toCharArray();
            byte[] datas = new byte[length];
            for (n = 0; n < length; ++n) {
                int result = "".indexOf(ch[n * 2]) << 4 | "".indexOf(ch[n * 2 + 1]);
                datas[n] = (byte) (datas[n] ^ (byte) result);
            }
            byte mask = (byte) (num ^ 0x4A);
            datas[0] = (byte) (datas[0] ^ 0x21);
            byte tmp = datas[0];
            for (n = 1; n < length; ++n) {
                byte p = datas[n];
                datas[n] = (byte) (tmp ^ datas[n] ^ mask);
                tmp = p;
            }
            return new String(datas, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


}
