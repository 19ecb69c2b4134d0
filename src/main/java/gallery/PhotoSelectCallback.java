/*
 * Serves as the adapter's photo-select listener and keeps the picker dialog it was created for.
 */
package gallery;

import app.widget2.PhotoPickerDialog;

import com.lorvavan.letter.Gallery.adapter.PhotoSelectAdapter;

public class PhotoSelectCallback implements PhotoSelectAdapter.OnPhotoSelectListener {

    public final PhotoPickerDialog host;

    public PhotoSelectCallback(PhotoPickerDialog dialog) {
        host = dialog;
    }

}
