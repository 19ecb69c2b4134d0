/*
 * Image load callback for one adapter position. Successful loads are ignored. A failure logs the
 * entry, the URI and the failure reason, then drops the first adapter item whose title appears in
 * the failed URI and notifies the adapter.
 */
package app.gallery;

import android.graphics.Bitmap;
import android.view.View;

import com.lorvavan.letter.Gallery.adapter.ImageRecycleAdapter;
import com.lorvavan.live.utils.ImageUtils;

import codec.DecoderHolder;
import codec.StringDecoder;
import imageload.ImageLoadInfo;
import app.gallery.model.MediaEntry;
import app.text.UiHelper;

public class ImageLoadListener implements ImageUtils.LoadListener {
  public final int position;
  public final ImageRecycleAdapter adapter;
  public final MediaEntry listener;

  public ImageLoadListener(ImageRecycleAdapter adapter, MediaEntry listener, int position) {
    this.adapter = adapter;
    this.listener = listener;
    this.position = position;
  }

  @Override
  public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {

  }

  @Override
  public void onLoadFailed(String imageUri, View view, ImageLoadInfo failInfo) {
    byte[] tagBytes = {};
    StringDecoder decoder = DecoderHolder.image;
    String tag = decoder.decode(tagBytes, new byte[]{});
    StringBuilder logBuilder = new StringBuilder();
    logBuilder.append(decoder.decode(new byte[]{}, new byte[]{}));
    logBuilder.append(listener);
    UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{},
            logBuilder, imageUri);
    StringBuilder fullLogBuilder = logBuilder.append(decoder.decode(new byte[]{}, new byte[]{}));
    String tmpLog = "";
    // The reason falls back to empty text when failInfo or its failReason is null.
    if (failInfo != null && failInfo.failReason != null) {
      tmpLog = failInfo.failReason.toString();
    }
    UiHelper.logToFile(fullLogBuilder, tmpLog, tag);
    if (imageUri != null) {
      // Items match when their title is a substring of the URI. The loop stops right after the
      // removal, because stepping a for-each iterator after changing the list throws
      // ConcurrentModificationException.
      for (MediaEntry item : adapter.items) {
        if (item.title != null && imageUri.contains(item.title)) {
          adapter.items.remove(item);
          // The removal is announced at the position this listener was built with.
          adapter.notifyItemRemoved(position);
          break;
        }
      }
    }
  }
}
