/*
 * Receives AppManager error and progress callbacks for one DownloadSession and forwards them to
 * the main thread through the session's handler. On that thread the session's listener, cast to
 * VidInfoCallback, receives a DownloadEvent or a progress update on its VidInfo. The session's
 * request and loading fields are reset at once on the calling thread, before the posted work runs.
 */
package app.download;

import app.device3.AppManager;
import app.upload.UploadLog;
import app.upload.VidInfoCallback;

import com.lorvavan.shortvideo.presenter.VidInfo;

import java.nio.charset.StandardCharsets;

public class ProgressListener implements AppManager {

    public final DownloadSession host;

    public ProgressListener(DownloadSession host) {
        this.host = host;
    }

    @Override
    public void onError(int code, String message) {
        // With no handler nothing is delivered, yet request and loading are still cleared below.
        if(host.handler != null) host.handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the posted work runs, not when the error arrives, so
                // one removed in between receives nothing.
                final DownloadListener listener = host.listener;
                if(listener != null) {
                    DownloadEvent event = new DownloadEvent();
                    event.code = code;
                    event.message = message;
                    ((VidInfoCallback) listener).onDownloadEvent(event);
                }
            }
        });
        host.request = null;
        host.loading = false;
    }

    @Override
    public void onProgress(final long current, final long total) {
        if(host.handler != null) host.handler.post(new Runnable() {
            @Override
            public void run() {
                final DownloadListener listener = host.listener;
                if(listener != null) {
                    VidInfoCallback callback = (VidInfoCallback) listener;
                    // Example: 512 of 2048 gives 51200 / 2048 = 25; the product stays a long, and
                    // a zero total reports 0 rather than dividing by zero.
                    int percent = total == 0 ? 0 : (int) (current * 100L / total);
                    int level = UploadLog.level;
                    byte[] m = new byte[]{};
                    byte[] key = new byte[] { -66, 125 };
                    for (int i = 0, j = 0; i < m.length; i++, j++) {
                        if (j >= key.length) {
                            j = 0;
                        }
                        m[i] ^= key[j];
                    }
                    new String(m, StandardCharsets.UTF_8);
                    VidInfo info = callback.VidInfo;
                    if (info != null) {
                        // Applies the percentage with the first entry of progressTargets, so that
                        // array needs at least one element.
                        info.setProgress(percent, info.progressTargets[0]);
                    }
                }
            }
        });
        host.loading = false;
    }
}
