/*
 * Rotates a view 180 degrees about its vertical centre line, from 0 to -180 or from -180 to 0. At
 * the same time it pushes the view away from the camera and back, so the flip shows depth.
 * initialize must run before applyTransformation, because it creates the Camera and sets the depth
 * and pivots. An optional ProgressListener receives each interpolated time.
 */
package app.widget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import app.text.CommonHelper;

public class Flip3DAnimation extends Animation {
    public float fromDegrees;
    public float toDegrees;
    public float pivotX;
    public float pivotY;
    public Camera camera;
    public int depth;
    public ProgressListener progressListener;

    public Flip3DAnimation(boolean isNextFlip) {
        if (isNextFlip) {
            fromDegrees = 0.0f;
            toDegrees = -180.0f;
        } else {
            fromDegrees = -180.0f;
            toDegrees = 0.0f;
        }
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
        depth = width;
        // Integer division rounds the pivot down for odd sizes; for example, width 101 gives
        // pivotX 50.
        pivotX = width / 2;
        pivotY = height / 2;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation out) {
        super.applyTransformation(interpolatedTime, out);
        if (camera == null) {
            return;
        }
        if (progressListener != null) {
            progressListener.onProgress(interpolatedTime);
        }
        float degrees = CommonHelper.mapLinear(toDegrees, fromDegrees, interpolatedTime, fromDegrees);
        Matrix matrix = out.getMatrix();
        camera.save();

        // The z offset rises linearly to depth/2 at the halfway point and falls back to zero. For
        // example, width 200 gives depth 200, so t=0.25 yields 0.25/0.5*200/2 = 50, and t=0.75
        // also yields 50.
        if (interpolatedTime >= 0.5) {
            camera.translate(0, 0, (Math.abs(interpolatedTime - 1f) / 0.5f * depth / 2f));
        } else {
            camera.translate(0, 0, (interpolatedTime / 0.5f * depth / 2f));
        }

        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        // The pre and post translations move the rotation pivot from the origin to the view
        // centre. restore then undoes save, so the next frame starts from an untouched camera.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
        camera.restore();
    }

    public interface ProgressListener {
        void onProgress(float progress);
    }
}
