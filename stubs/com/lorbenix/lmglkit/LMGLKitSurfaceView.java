/*
 * Stand-in for the GL rendering kit (com.lorbenix.lmglkit), a native renderer that is not rebuilt here.
 * It keeps the kit's bookkeeping (effects, filters, objects, textures, queued tasks) so that the app's
 * render controllers run against it; it draws nothing. Error codes: 0 is success, negative is failure.
 */
package com.lorbenix.lmglkit;

import android.content.Context;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/** The view the kit renders into: passes its surface's life and its touches on to the listeners. */
public class LMGLKitSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    /** Told when the view's surface is created, resized and destroyed. */
    public interface LMGLKitViewListener {

        void onLMGLKitViewCreated(Surface surface, int width, int height);

        void onLMGLKitViewChanged(Surface surface, int width, int height);

        void onLMGLKitViewDestroyed(Surface surface);
    }

    /** Told of touches on the view, in view coordinates. */
    public interface LMGLKitSurfaceViewTouchListener {

        void onLMGLKitSurfaceViewTouchDown(LMGLKitSurfaceView view, float x, float y);

        void onLMGLKitSurfaceViewTouchMove(LMGLKitSurfaceView view, float x, float y);

        void onLMGLKitSurfaceViewTouchUp(LMGLKitSurfaceView view, float x, float y);

        void onLMGLKitSurfaceViewTouchCancel(LMGLKitSurfaceView view, float x, float y);
    }

    public LMGLKitViewListener eventListener;
    public LMGLKitSurfaceViewTouchListener touchListener;

    public LMGLKitSurfaceView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void setEventListener(LMGLKitViewListener listener) {
        eventListener = listener;
    }

    public void setTouchListener(LMGLKitSurfaceViewTouchListener listener) {
        touchListener = listener;
    }

    /** Stops reporting: the surface callbacks are removed. */
    public void finalRelease() {
        getHolder().removeCallback(this);
        eventListener = null;
        touchListener = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (eventListener != null) {
            eventListener.onLMGLKitViewCreated(holder.getSurface(), getWidth(), getHeight());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (eventListener != null) {
            eventListener.onLMGLKitViewChanged(holder.getSurface(), width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (eventListener != null) {
            eventListener.onLMGLKitViewDestroyed(holder.getSurface());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LMGLKitSurfaceViewTouchListener listener = touchListener;
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                listener.onLMGLKitSurfaceViewTouchDown(this, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onLMGLKitSurfaceViewTouchMove(this, x, y);
                break;
            case MotionEvent.ACTION_UP:
                listener.onLMGLKitSurfaceViewTouchUp(this, x, y);
                break;
            case MotionEvent.ACTION_CANCEL:
                listener.onLMGLKitSurfaceViewTouchCancel(this, x, y);
                break;
            default:
                break;
        }
        return true;
    }
}
