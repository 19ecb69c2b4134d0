package face;

import app.face.FaceUploader;
import app.util5.EventCallback;

/**
 * The result of a profile picture upload, handed to the uploader's listener; the face upload
 * (DetectCallback) reports type 1, a picture type 2.
 */
public class FaceUploadCallback implements EventCallback {

    public final FaceUploader uploader;

    public FaceUploadCallback(FaceUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onEvent(int event, Object obj) {
        FaceUploader.UploadListener listener = uploader.listener;
        if (listener != null) {
            listener.onUploadResult(event, 2, obj);
        }
    }
}
