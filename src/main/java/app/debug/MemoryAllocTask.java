/*
 * Runnable that allocates sizeMb megabytes as one byte array, then shows a toast with the size
 * followed by a decoded suffix. The array is a local variable, so it stays reachable only while
 * run executes.
 */
package app.debug;

import java.nio.charset.StandardCharsets;

import app.ui8.DebugSettingsActivity;

public class MemoryAllocTask implements Runnable {

    public final DebugSettingsActivity host;
    /**
     * Megabyte count; AllocateMemoryClickListener only posts values up to 512, which keeps sizeMb
     * * 1024 * 1024 within int range.
     */
    public final int sizeMb;

    public MemoryAllocTask(DebugSettingsActivity host, int sizeMb) {
        this.host = host;
        this.sizeMb = sizeMb;
    }

    @Override
    public void run() {
        // Allocates the requested number of megabytes
        byte[] bytes = new byte[sizeMb * 1024 * 1024];
        StringBuilder message = new StringBuilder().append(sizeMb);
        byte[] suffix = {};
        byte[] suffixKey = {-47, -61};
        int pos = 0;
        int keyPos = 0;
        while (pos < suffix.length) {
            if (keyPos >= suffixKey.length) {
                keyPos = 0;
            }
            suffix[pos] ^= suffixKey[keyPos];
            pos++;
            keyPos++;
        }
        host.showToastText(message.append(new String(suffix, StandardCharsets.UTF_8)).toString());
    }
}
