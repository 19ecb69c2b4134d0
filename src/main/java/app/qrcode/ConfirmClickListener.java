/*
 * Handles the confirm button of a dialog shown from QrScanActivity: it parses the stored text as a
 * Uri, routes it through the shared UriRouter instance as an inner request, then dismisses the
 * dialog.
 */
package app.qrcode;

import android.content.DialogInterface;
import android.net.Uri;

import com.lorvavan.common.router.RouterFrom;

import app.deeplink.UriRouter;
import app.scan.QrScanActivity;

public class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final QrScanActivity owner;
    public final String text;

    public ConfirmClickListener(QrScanActivity forward, String detail) {
        this.owner = forward;
        text = detail;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The activity is the routing context, and routing runs before the dialog closes.
        UriRouter.InstanceHolder.instance.route(this.owner, Uri.parse(text), RouterFrom.Inner);

        dialog.dismiss();
    }
}
