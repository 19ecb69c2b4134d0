/*
 * Handles the dismiss button of a QrScanActivity dialog by marking the activity ready to scan
 * again, calling stopDecoding on its scan fragment and closing the dialog.
 */
package app.qrcode;

import android.content.DialogInterface;

import app.scan.QrScanActivity;

public class DismissClickListener implements DialogInterface.OnClickListener {

    public final QrScanActivity owner;

    public DismissClickListener(QrScanActivity container) {
        this.owner = container;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.scanReady = true;
        this.owner.scanFragment.stopDecoding();

        dialog.dismiss();
    }
}
