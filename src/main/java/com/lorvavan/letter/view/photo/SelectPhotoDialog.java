package com.lorvavan.letter.view.photo;

import android.app.Activity;
import android.content.Context;

import com.lorbenix.lmdialogcomponent.LMDialogProxy;

/**
 * Subclasses must handle both a photo result and a cancellation.
 */
abstract public class SelectPhotoDialog extends LMDialogProxy {
    public SelectPhotoDialog(Context context) {
        super(context);
    }
    abstract public void onPhotoResult(Activity activity, int which, int ret);
    abstract public void onPhotoCancel();
    /** Reloads the photos shown, after the media queue changed. */
    abstract public void refreshPhotos();
    /** Opens the album folder list for picking up to count photos. */
    abstract public void openFolderList(Activity activity, int requestCode, int count);
}
