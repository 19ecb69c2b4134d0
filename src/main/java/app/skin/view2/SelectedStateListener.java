/*
 * Records, on the SkinImageView it was built for, that the image for one selection state has
 * finished loading. It sets selectedLoaded or normalLoaded according to the selected flag, and a
 * failed load leaves both flags as they are.
 */
package app.skin.view2;

import android.graphics.Bitmap;
import android.view.View;

import com.lorvavan.live.utils.ImageUtils;

import imageload.ImageLoadInfo;

public class SelectedStateListener implements ImageUtils.ImageLoadListener {
    public final SkinImageView target;
    public final boolean selected;

    public SelectedStateListener(SkinImageView target, boolean selected) {
        this.target = target;
        this.selected = selected;
    }

    @Override
    public void onLoadingComplete(String imageUrl, View view, Bitmap bitmap) {
        if (selected) {
            target.selectedLoaded = true;
        } else {
            target.normalLoaded = true;
        }
    }

    @Override
    public void onLoadingFailed(String imageUrl, View view, ImageLoadInfo info) {
    }
}
