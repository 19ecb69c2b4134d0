package com.lanvitor.rtc.render;

import android.view.SurfaceView;
import android.view.ViewGroup;

import com.lanvitor.rtc.internal.render.LVDisplaySurfaceView;

/**
 * Where and how one user's video is shown: the user, the container and surfaces, the scaling
 * mode, and whether it is the local preview, mirrored, or drawn over other surfaces.
 */
public class LVDisplayView {

    public String uid;
    public int contentMode;
    public boolean localPreviewView;
    public boolean flippedHorizontally;
    public boolean zOrderMediaOverlay;
    public ViewGroup layoutContainer;
    public SurfaceView surfaceView;
    public LVDisplaySurfaceView displaySurfaceView;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getContentMode() {
        return contentMode;
    }

    public void setContentMode(int contentMode) {
        this.contentMode = contentMode;
    }

    public boolean isLocalPreviewView() {
        return localPreviewView;
    }

    public void isLocalPreviewView(boolean localPreviewView) {
        this.localPreviewView = localPreviewView;
    }

    public boolean isFlippedHorizontally() {
        return flippedHorizontally;
    }

    public void isFlippedHorizontally(boolean flippedHorizontally) {
        this.flippedHorizontally = flippedHorizontally;
    }

    public boolean isZOrderMediaOverlay() {
        return zOrderMediaOverlay;
    }

    public void isZOrderMediaOverlay(boolean zOrderMediaOverlay) {
        this.zOrderMediaOverlay = zOrderMediaOverlay;
    }

    public ViewGroup getLayoutContainer() {
        return layoutContainer;
    }

    public void setLayoutContainer(ViewGroup layoutContainer) {
        this.layoutContainer = layoutContainer;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public LVDisplaySurfaceView getDisplaySurfaceView() {
        return displaySurfaceView;
    }

    public void setDisplaySurfaceView(LVDisplaySurfaceView displaySurfaceView) {
        this.displaySurfaceView = displaySurfaceView;
    }
}
