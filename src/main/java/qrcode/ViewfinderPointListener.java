/*
 * Forwards each candidate point that ZXing reports during decoding to the viewfinder. Its
 * coordinates are copied into a barcode.ResultPoint that is added to the view's possibleResults
 * collection.
 */
package qrcode;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.lorvavan.user.lib_zxing.view.ViewfinderView;

public final class ViewfinderPointListener implements ResultPointCallback {

    public final ViewfinderView viewfinder;

    public ViewfinderPointListener(ViewfinderView viewfinder) {
        this.viewfinder = viewfinder;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        viewfinder.possibleResults.add(new barcode.ResultPoint(point.getX(), point.getY()));
    }

}
