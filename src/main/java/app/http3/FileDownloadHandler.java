/*
 * Base handler that saves an OkHttp response body to a file and reports progress on the main
 * thread, leaving the success and failure callbacks to subclasses. It returns the written File as
 * the parsed result.
 */
package app.http3;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

import app.http2.HttpManager2;

abstract public class FileDownloadHandler extends ResponseHandler {
    public String dirPath;
    public String fileName;

    /**
     * The path is split once. getParent is null for a bare file name, and parseResponse then uses
     * the current directory instead.
     */
    public FileDownloadHandler(final String path) {
        File file = new File(path);
        this.dirPath = file.getParent();
        this.fileName = file.getName();
    }

    @Override
    public Object parseResponse(Response response) throws Exception {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;

        File result;
        try {
            is = response.body().byteStream();
            long total = response.body().contentLength();
            long sum = 0L;
            File dir = new File(this.dirPath != null ? this.dirPath : ".");
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(dir, this.fileName);
            fos = new FileOutputStream(file);

            // After each chunk, a ProgressTask carrying the running byte count and the body's
            // declared length is posted to the main handler.
            while ((len = is.read(buf)) != -1) {
                sum += (long) len;
                fos.write(buf, 0, len);
                HttpManager2.getInstance().mainHandler.post(new ProgressTask(this, sum, total));
            }

            fos.flush();
            result = file;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                }
            }
        }

        return result;
    }
}
