package gallery;

import android.view.View;

import app.chat.letter.RoundRectImageView;
import app.exec.ThreadPools;
import app.gallery.model.MediaEntry;

import com.lorvavan.letter.Gallery.adapter.ImageRecycleAdapter;
import com.lorvavan.letter.Gallery.adapter.RecycleThumbnailLoader;
import com.lorvavan.live.utils.ImageUtils;

import imageload.ImageLoadInfo;

/**
 * Watches the loading of one gallery row's thumbnail: when the image loader can't load the item's
 * picture, the row decodes it from the device instead, as rows do where local decoding is chosen.
 */
public class ImageLoadListener implements ImageUtils.ImageLoadListener {
    public final ImageRecycleAdapter adapter;
    public final MediaEntry item;
    public final int position;

    public ImageLoadListener(ImageRecycleAdapter adapter, MediaEntry item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, ImageLoadInfo info) {
        if (view instanceof RoundRectImageView && item.coverUri != null) {
            ThreadPools.execute2(new RecycleThumbnailLoader(adapter, item, (RoundRectImageView) view));
        }
    }
}
