/*
 * Dismiss listener that keeps the RatingDialog it was built with; on dismiss it only requires that
 * reference to be non-null.
 */
package app.dialog6;

import android.content.DialogInterface;

import java.util.Objects;

public class RatingDismissListener implements DialogInterface.OnDismissListener {

    public final RatingDialog dialog;
    public RatingDismissListener(final RatingDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onDismiss(final DialogInterface dialog) {
        Objects.requireNonNull(this.dialog);
    }
}
