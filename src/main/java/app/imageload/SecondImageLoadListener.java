package app.imageload;

import android.graphics.Bitmap;
import android.view.View;

import com.lorvavan.live.utils.ImageUtils;

import imageload.ImageLoadInfo;

public class SecondImageLoadListener implements ImageUtils.ImageLoadListener {
    public final PkBattleView owner;

    public SecondImageLoadListener(PkBattleView owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadFailed(String uri, View view, ImageLoadInfo info) {
        // Clearing stops a stale bitmap being shown. A failure does not redraw the cards.
        owner.leftBitmap = null;
    }

    @Override
    public void onLoadComplete(String uri, View view, Bitmap bitmap) {
        owner.leftBitmap = bitmap;
        // Runs once per successful load, so showAvatarCards must cope with the other two bitmaps
        // still being null.
        PkBattleView.playResultAnimation(owner, owner.resultView);
    }
}
