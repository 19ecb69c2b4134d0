/*
 * Dialog callback holding an item, a bitmap and a label fragment. On success it asks the fragment
 * to share the item together with the bitmap; on cancel it does nothing.
 */
package app.label;

import android.graphics.Bitmap;

import app.feed2.LiveBulletin;

import com.lorvavan.audio.room.video.dialog.MatchWatchVideoDialog;
import com.lorvavan.user.lable.LabelSubCommonFragment;

public class CaptureSuccessCallback implements MatchWatchVideoDialog.Callback2 {
    public final Bitmap bitmap;
    public final LabelSubCommonFragment fragment;
    public final LiveBulletin item;

    public CaptureSuccessCallback(LabelSubCommonFragment x, LiveBulletin y, Bitmap z, int tabPos) {
        fragment = x;
        item = y;
        bitmap = z;
    }

    @Override
    public void onSuccess() {
        LabelSubCommonFragment x = fragment;
        // The bitmap passed here is the one captured when this callback was built, not a fresh
        // one.
        x.shareWithBitmap(item, bitmap);
    }

    @Override
    public void onCancel() {
    }
}
