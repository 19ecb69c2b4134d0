package asset;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.List;

/** Fetches the given image urls into the image pipeline's disk cache. */
public class AssetPreloader {

    public static void preload(List<String> urls) {
        if (urls == null || !Fresco.hasBeenInitialized()) {
            return;
        }
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) {
                Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(Uri.parse(url)), null);
            }
        }
    }
}
