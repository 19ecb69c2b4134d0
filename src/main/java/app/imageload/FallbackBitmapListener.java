/*
 * Always delivers a bitmap to the callback. A load that fails is replaced by a mutable bitmap
 * decoded from a bundled drawable, and a load that completes passes its bitmap straight through.
 */
package app.imageload;

import android.graphics.Bitmap;
import android.view.View;

import app.resource.BitmapUtils;
import app.live.room.RoomBitmapCallback;

import com.lorvavan.live.R;
import com.lorvavan.live.utils.ImageUtils;

import imageload.ImageLoadInfo;

public class FallbackBitmapListener implements ImageUtils.ImageLoadListener {
    /**
     * Both methods cast this to RoomBitmapCallback, so any other implementation causes a
     * ClassCastException on the first load result.
     */
    public final PkBattleView.Callback callback;

    public FallbackBitmapListener(PkBattleView owner, PkBattleView.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onLoadFailed(String uri, View view, ImageLoadInfo info) {
        // 加载失败时使用默认图片
        Bitmap bgBitmap = BitmapUtils.decodeResourceMutable(R.drawable.bgk);
        ((RoomBitmapCallback) callback).onBitmapLoaded(bgBitmap);
    }

    @Override
    public void onLoadComplete(String uri, View view, Bitmap bitmap) {
        ((RoomBitmapCallback) callback).onBitmapLoaded(bitmap);
    }
}
