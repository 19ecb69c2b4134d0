/*
 * Event carrying a single flag, isFaceDetected, which defaults to false.
 */
package com.lorvavan.show.pages.photo.camera.face;

public class FaceDetectStatusEvent {
    public boolean isFaceDetected;
}
