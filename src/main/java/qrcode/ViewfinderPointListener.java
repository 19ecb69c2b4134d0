package qrcode;

import com.lorvavan.user.lib_zxing.view.ViewfinderView;

import barcode.i_2;
import barcode.j_2;

public final class ViewfinderPointListener implements j_2 {

    public final ViewfinderView viewfinder;

    public ViewfinderPointListener(ViewfinderView viewfinder) {
        this.viewfinder = viewfinder;
    }

    @Override
    public void a(i_2 point) {
        viewfinder.points.add(point);
    }

}
