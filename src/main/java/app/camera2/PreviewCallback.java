/*
 * Callbacks for the preview lifecycle, size changes, supplying a SurfaceTexture and frame
 * delivery. onAppCameraPreviewData returns whether the listener keeps the buffer, and on false
 * CameraPreviewTask releases it.
 */
package app.camera2;

import android.graphics.SurfaceTexture;

import com.app.appmultilibrary.graphics.APPFastBufferPool;

public interface PreviewCallback {

    void onAppCameraPreviewStarted(CameraController2 cameraInfo);

    void onAppCameraPreviewStoped(CameraController2 cameraInfo);

    void onAppCameraPreviewSizeChanged(CameraController2 cameraInfo, int width, int height);

    SurfaceTexture onAppCameraPreviewGetSurfaceTexture(CameraController2 cameraInfo, int requestedTextureId, int requestedCameraId);

    boolean onAppCameraPreviewData(CameraController2 cameraInfo, APPFastBufferPool.AppFastBufferRef buffer);
}
