// Stand-in for the image cropping library's crop window overlay (the library is renamed into package crop
// and not served). It holds the crop window's aspect ratio and works out the window over an image: the whole
// image, or its largest centred part of the fixed aspect ratio. Dragging the window is not rebuilt.
package crop;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;

public class CropOverlay extends View {
    /** Fixed 1:1 by default: the app's crop screen always asks for a square window (CropActivity.start). */
    public boolean fixAspectRatio = true;
    public int aspectRatioX = 1;
    public int aspectRatioY = 1;

    public CropOverlay(Context context) {
        super(context);
    }

    public int getAspectRatioX() {
        return aspectRatioX;
    }

    public int getAspectRatioY() {
        return aspectRatioY;
    }

    /** The crop window over an image of that size, in the image's coordinates. */
    public RectF windowFor(float width, float height) {
        if (!fixAspectRatio || aspectRatioX <= 0 || aspectRatioY <= 0 || width <= 0 || height <= 0) {
            return new RectF(0, 0, Math.max(width, 0), Math.max(height, 0));
        }
        float ratio = aspectRatioX / (float) aspectRatioY;
        float windowWidth = width;
        float windowHeight = width / ratio;
        if (windowHeight > height) {
            windowHeight = height;
            windowWidth = height * ratio;
        }
        float left = (width - windowWidth) / 2f;
        float top = (height - windowHeight) / 2f;
        return new RectF(left, top, left + windowWidth, top + windowHeight);
    }
}
