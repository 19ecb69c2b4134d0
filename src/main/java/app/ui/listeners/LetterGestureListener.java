/*
 * Gesture listener for a LetterGestureView that keeps a reference to the ImageBrowserActivity it
 * was created for. It declares no members beyond that field and the constructor.
 */
package app.ui.listeners;

import mediapreview.ImageBrowserActivity;

import com.lorvavan.letter.view.gallery.view.LetterGestureView;

public class LetterGestureListener implements LetterGestureView.GestureListener {
    public final ImageBrowserActivity letterGallery;

    public LetterGestureListener(ImageBrowserActivity letterGallery) {
        this.letterGallery = letterGallery;
    }
}
