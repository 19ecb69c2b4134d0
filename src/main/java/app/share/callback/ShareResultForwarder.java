/*
 * Passes each share result to the fragment's shareCallback, reading the field at call time, and
 * drops the result when the field is null.
 */
package app.share.callback;

import androidx.annotation.NonNull;

import app.share2.ShareHandler;

import com.lorvavan.audio.share.ShareData;
import com.lorvavan.audio.share.page.BaseShareUIFragment;

public class ShareResultForwarder implements ShareHandler.ShareOptions {

    public final BaseShareUIFragment fragment;

    public ShareResultForwarder(BaseShareUIFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShareResult(@NonNull ShareData shareData, boolean isSuccess) {
        ShareHandler.ShareOptions callback = this.fragment.shareCallback;
        if (callback != null) {
            callback.onShareResult(shareData, isSuccess);
        }
    }

}
