package app.session2;

import android.content.Context;

import com.twitter.sdk.android.core.internal.scribe.p_2;

import app.device.AbstractDeviceInfo;
import social.callback.ScribeResultHandler;
import util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Loads the remote config that SessionHandler saved last time (the file named by the session's key prefix) and
 * hands it to the handler, so the app starts with the cached values before the server answers.
 */
public class CacheCheckTask implements Runnable {

    public final Context context;
    public final ScribeResultHandler handler;
    public AbstractDeviceInfo info;

    public CacheCheckTask(Context context, ScribeResultHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        AbstractDeviceInfo info = this.info;
        if (context == null || info == null || handler == null) {
            return;
        }
        File file = new File(FileUtils.getDirPath(context, info.getKeyPrefix()));
        if (!file.isFile()) {
            return;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            p_2 result = new p_2();
            result.a = new String(out.toByteArray(), StandardCharsets.UTF_8);
            result.b = info.appVersion;
            handler.handleResult(result);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
