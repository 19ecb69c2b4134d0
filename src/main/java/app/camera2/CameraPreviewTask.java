/*
 * Runnable that hands one pooled preview buffer to a session's preview listener after stamping it
 * with frame metadata. It reads the session's fields when it runs, so it uses whatever values the
 * session holds at that moment.
 */
package app.camera2;

import com.app.appmultilibrary.graphics.APPFastBufferPool;

public class CameraPreviewTask implements Runnable {
    public final CameraController2 session;
    public final APPFastBufferPool.AppFastBufferRef bufferRef;

    public CameraPreviewTask(CameraController2 session, APPFastBufferPool.AppFastBufferRef bufferRef) {
        this.session = session;
        this.bufferRef = bufferRef;
    }

    @Override
    public void run() {
        // If the reference no longer yields a buffer, the task ends without a release.
        APPFastBufferPool.AppFastBuffer fastBuffer = bufferRef.getFastBuffer();
        if (fastBuffer == null) {
            return;
        }
        PreviewSize previewSize = session.previewSize;
        if (previewSize == null) {
            // Each early exit releases the buffer so it is not held with no consumer.
            bufferRef.release();
            return;
        }
        PreviewCallback previewListener = session.previewListener;
        if (previewListener == null) {
            bufferRef.release();
            return;
        }
        // A FrameInfo is attached once per buffer and reused on later frames.
        FrameInfo info = (FrameInfo) fastBuffer.getBufferInfo();
        if (info == null) {
            info = new FrameInfo();
            fastBuffer.setBufferInfo(info);
        }
        info.width = previewSize.width;
        info.height = previewSize.height;
        info.rotation = session.orientation;
        // frameRate receives the session's pixelFormat value as it stands.
        info.frameRate = session.pixelFormat;
        // A false return means the listener did not keep the buffer, so it is released here. On
        // true, releasing is left to the listener.
        if (!previewListener.onAppCameraPreviewData(session, bufferRef)) {
            bufferRef.release();
        }
    }
}
