/*
 * Receives download callbacks for an ImageViewerActivity. Only onComplete acts on the viewer: it
 * passes the downloaded file's absolute path to loadImage. onFailure and onProgress build strings
 * and change no viewer state.
 */
package app.ui5;

import app.viewer.ImageViewerActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;

import net.obderia.DownloadManager;

public class FileCallbackHandler implements DownloadManager.FileCallback {
    public final ImageViewerActivity viewer;

    public FileCallbackHandler(ImageViewerActivity instance) {
        this.viewer = instance;
    }

    @Override
    public void onFailure(Exception exception, String message, int code) {
        byte[] text = {};
        byte[] key = {-86, -106};
        for (int i = 0, k = 0; i < text.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            text[i] ^= key[k];
        }
        // the decoded text is not used
        new String(text, StandardCharsets.UTF_8);
    }

    @Override
    public void onComplete(File mListFile) {
        byte[] text = {};
        byte[] key = {114, 68};
        for (int i = 0, k = 0; i < text.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            text[i] ^= key[k];
        }
        // the decoded text and the first path lookup are not used
        new String(text, StandardCharsets.UTF_8);
        mListFile.getAbsolutePath();
        // The path passed is absolute, so the viewer gets a full path however the File was
        // created.
        viewer.loadImage(mListFile.getAbsolutePath());
    }

    @Override
    public void onProgress(int progress) {
        byte[] text = {};
        byte[] key = {123, -57};
        for (int i = 0, k = 0; i < text.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            text[i] ^= key[k];
        }
        // the decoded text is not used
        new String(text, StandardCharsets.UTF_8);
    }


}
