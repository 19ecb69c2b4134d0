/*
 * Records a country code in three steps: it logs the code under logTag, stores it as
 * "country_code_local" in the PrefsStore through both its editor and its in-memory cache, and then
 * posts a ReportTargetRunnable built from the code onto ThreadHandlers.cpuHandler.
 */
package app.chat.dispatch;

import java.nio.charset.StandardCharsets;

import app.context.AppGlobals;
import app.crash.PrefsStore;
import app.live.config.ThreadHandlers;
import app.log.FileLogger;
import app.settings.notify.ReportTargetRunnable;
import app.text.CommonHelper;

public class CountryCodeStore {

    public static final String logTag = xorDecode(new byte[]{-114, 35}, new byte[]{-38, 105});

    public static void saveCountryCode(String countryCode) {
        String message = CommonHelper.appendTwoStrings(new StringBuilder(), xorDecode(new byte[]{}, new byte[]{-55, -64}), countryCode);
        try {
            FileLogger.logTagged(logTag, message);
        } catch (Exception exception) {
            // A logging failure is only printed, so the preference write and the report still
            // happen.
            exception.printStackTrace();
        }
        PrefsStore store = PrefsStore.getInstance(AppGlobals.application);
        store.editor.putString("country_code_local", countryCode);
        store.cacheValue("country_code_local", countryCode);
        ReportTargetRunnable runnable = new ReportTargetRunnable(countryCode);
        // The lock is the ThreadHandlers class object, so this post is serialized with any other
        // block synchronized on that class.
        synchronized (ThreadHandlers.class) {
            ThreadHandlers.cpuHandler.post(runnable);
        }
    }

    /** XORs the data in place with the repeating key and reads it as UTF-8. */
    private static String xorDecode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
