/*
 * Handles the HTTP result of a report request started by ReportUploader, doing its work inside a
 * Runnable handed to MainThread2.post2. On result code 1 with a String body, it parses the body
 * into a RoomBean plus an endpoint and token, saves the raw body in SecurePrefs and installs a new
 * PendingReport on the owner. Whatever the outcome, it then calls the owner's finishReport and
 * clears the owner's inProgress flag, so a later onRequest can send again.
 */
package app.report;

import android.text.TextUtils;

import app.exec.MainThread2;
import app.net.request.SessionManager;
import app.prefs.SecurePrefs;
import app.session4.RoomBean;
import app.util5.EventCallback;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ReportCallback implements EventCallback {
    /**
     * The uploader whose pending report, finishReport and inProgress flag this callback updates.
     */
    public final ReportUploader owner;

    public ReportCallback(ReportUploader uploader) {
        this.owner = uploader;
    }

    @Override // app.util5.EventCallback
    public void onEvent(final int i, final Object result) {
        // The parameters are final so the posted Runnable can capture them.
        MainThread2.post2(new Runnable() {
            @Override
            public void run() {
                if (i == 1 && (result instanceof String)) {
                    String response = (String) result;
                    RoomBean request2 = RoomBean.fromJson(response, 3);
                    String rule = SessionManager.MsgManager.getEndpoint(response);
                    String token = SessionManager.MsgManager.getToken(response);
                    // A report is kept only when the body parses to a RoomBean and names a
                    // non-empty endpoint; otherwise the owner's pending report is left as it was.
                    if (!(request2 == null || TextUtils.isEmpty(rule))) {
                        SecurePrefs prefs = SecurePrefs.getInstance();
                        byte[] keyBytes = {};
                        byte[] mask = {-24, 101};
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
                        // Saves the whole response body under the key built by the XOR pass above.
                        prefs.putString(new String(keyBytes, charset), response);
                        ReportUploader.PendingReport report = new ReportUploader.PendingReport();
                        ReportCallback.this.owner.pending = report;
                        // status takes i, which is 1 on this path, so hasPendingReport can accept
                        // this report.
                        report.status = i;
                        report.request = request2;
                        report.endpoint = rule;
                        report.token = token;
                    }
                }
                // finishReport runs before inProgress is cleared, so a new send cannot start while
                // this result is still being delivered.
                ReportCallback.this.owner.finishReport(i, result);
                ReportCallback.this.owner.inProgress.set(false);
            }
        });
    }
}
