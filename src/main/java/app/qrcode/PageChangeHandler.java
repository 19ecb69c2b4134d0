/*
 * Listens to page changes in QrScanActivity's ViewPager and looks up the fragment at each position
 * to tell the QR image page from the scan page. Only the first scroll callback while initialized
 * is true gets past the guard; it clears the flag, so later scrolls return at once.
 */
package app.qrcode;

import androidx.viewpager.widget.ViewPager;

import app.scan.QrScanActivity;
import app.scan.ScanFragment;

import com.lorvavan.user.lib_zxing.view.QRCodeImageFrg;

public class PageChangeHandler implements ViewPager.OnPageChangeListener {

    public final QrScanActivity owner;

    public PageChangeHandler(QrScanActivity filter) {
        this.owner = filter;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (!this.owner.initialized) {
            return;
        }

        // position must be a valid index into fragments, or get throws.
        boolean toQrCode = this.owner.fragments.get(position) instanceof QRCodeImageFrg;
        boolean toScan = this.owner.fragments.get(position) instanceof ScanFragment;

        this.owner.initialized = false;
    }

    @Override
    public void onPageSelected(int position) {
        boolean paused = this.owner.fragments.get(position) instanceof QRCodeImageFrg;
        boolean toScan = this.owner.fragments.get(position) instanceof ScanFragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
