/*
 * Starts video picking from the capture page, ignoring clicks while isCapturing is set. If
 * anyPermissionDenied returns false for the media permissions, it clears isWaitingPermission,
 * counts an event and opens the picker. Otherwise it requests them, and the result comes back with
 * request code 123.
 */
package app.invite2;

import android.view.View;

import androidx.core.app.ActivityCompat;

import app.bridge2.PermissionHelper;
import app.cover.CoverLoader;
import app.exposure.EventReporter;
import app.feed.VideoCaptureActivity;

public class PermissionClickListener implements View.OnClickListener {
    public final VideoCaptureActivity owner;

    public PermissionClickListener(VideoCaptureActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.isCapturing.get()) {
            return;
        }

        if (!PermissionHelper.anyPermissionDenied(PermissionHelper.getMediaPermissions())) {
            owner.isWaitingPermission.set(false);
            EventReporter.saveCounts(3, 406);
            CoverLoader.pickVideo(owner);
            return;
        }

        ActivityCompat.requestPermissions(owner, PermissionHelper.getMediaPermissions(), 123);
    }
}
