/*
 * Forwards a download result to a VidInfo. Code 0 passes the event's key and value to onSuccess.
 * Any other code passes the code and message to onError and writes a line with that code and
 * message to the log file.
 */
package app.upload;

import com.lorvavan.shortvideo.presenter.VidInfo;

import java.nio.charset.StandardCharsets;

import app.text.UiHelper;

import app.download.DownloadEvent;

import app.download.DownloadListener;

public class VidInfoCallback implements DownloadListener {

    public final VidInfo VidInfo;

    public VidInfoCallback(ShortVideoUploader owner, VidInfo info) {
        // info may be null; onDownloadEvent then skips the VidInfo calls, and failures are still
        // logged.
        VidInfo = info;
    }

    @Override
    public void onDownloadEvent(DownloadEvent event) {
        if (event.code == 0) {
            if (VidInfo != null) {
                VidInfo.onSuccess(event.key, event.value);
            }
            return;
        }
        if (VidInfo != null) {
            VidInfo.onError(event.code, event.message);
        }
        int status = ShortVideoUploader.STATUS_OK;
        StringBuilder builder = new StringBuilder();
        byte[] prefix = {};
        byte[] prefixMask = {33, 67};
        for (int i = 0; i < prefix.length; i++) {
            prefix[i] ^= prefixMask[i % prefixMask.length];
        }
        builder.append(new String(prefix, StandardCharsets.UTF_8)).append(event.code);
        byte[] suffix = {};
        byte[] suffixMask = {101, -7};
        for (int i = 0; i < suffix.length; i++) {
            suffix[i] ^= suffixMask[i % suffixMask.length];
        }
        builder.append(new String(suffix, StandardCharsets.UTF_8));
        // Reached only on failure, since code 0 returns before the log line is built.
        UiHelper.logToFile(builder, event.message, "");
    }
}
