/*
 * Opens a File as a FileInputStream and hands the stream to a wrapped InputStream decoder. The
 * stream is closed whether decoding succeeds or fails. The wrapped decoder must finish reading
 * before it returns, because the stream is closed right after.
 */
package app.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.transform.d_2;
import w2.j_2;

public class FileStreamDecoder<T> implements d_2 {

    public static final Placeholder emptyFactory;

    public d_2<InputStream, T> decoder;

    static {
        emptyFactory = new Placeholder();
    }

    public FileStreamDecoder(d_2<InputStream, T> decoder) {
        this.decoder = decoder;
    }

    @Override
    public j_2<T> a(Object model, int width, int height) throws IOException {
        File file = (File) model;
        FileInputStream stream = null;
        j_2<T> result;
        try {
            stream = new FileInputStream(file);
            result = this.decoder.a(stream, width, height);
        } catch (Throwable e) {
            // Null means the FileInputStream constructor itself failed, so there is nothing to
            // close.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }

            // Close errors are swallowed above so the original failure is what propagates.
            throw e;
        }

        try {
            stream.close();
        } catch (IOException ignored) {
        }

        return result;

    }

    @Override
    public String getId() {
        return "";
    }

    public static class Placeholder {
    }

}
