package resource;

import android.graphics.Bitmap;

/** One logo image of a gift video animation: the bitmap that the player places in its logo slot. */
public class TaskResource {
    public Bitmap image;
}
