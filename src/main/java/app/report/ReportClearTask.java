/*
 * Runnable that resets the stored report state of a ReportUploader: it writes an empty string to
 * SecurePrefs under a key built by an XOR pass, then drops the owner's pending report.
 */
package app.report;

import app.prefs.SecurePrefs;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ReportClearTask implements Runnable {
    public final ReportUploader owner;

    public ReportClearTask(ReportUploader uploader) {
        this.owner = uploader;
    }

    @Override // java.lang.Runnable
    public void run() {
        SecurePrefs prefs = SecurePrefs.getInstance();
        byte[] keyBytes = {};
        byte[] mask = {46, 114};
        int pos = 0;
        int maskPos = 0;
        while (pos < keyBytes.length) {
            if (maskPos >= 2) {
                maskPos = 0;
            }
            keyBytes[pos] ^= mask[maskPos];
            pos++;
            maskPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        prefs.putString(new String(keyBytes, charset), "");
        // With pending null, hasPendingReport returns false, so the owner's next finishReport
        // takes the plain-callback path.
        this.owner.pending = null;
    }
}
