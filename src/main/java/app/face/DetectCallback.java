/*
 * Forwards the result of a detect request to the owning FaceUploader's listener, tagged with type
 * 1; uploadFace attaches this callback to every upload it sends.
 */
package app.face;

import app.util5.EventCallback;

/**
 * 一个请求的回调
 */
public class DetectCallback implements EventCallback {

    public final FaceUploader pl;

    public DetectCallback(FaceUploader pl) {
        this.pl = pl;
    }

    @Override
    public void onEvent(int event, Object obj) {
        FaceUploader.UploadListener faceCallback = pl.listener;
        if (faceCallback != null) {
            faceCallback.onUploadResult(event, 1, obj);
        }
    }
}
