/*
 * Handles the camera option of the picker dialog. It runs an optional pre-action and prepares the
 * crop parameters. Then it launches a camera intent with storage permissions under request code
 * 128, or posts an error runnable when no intent could be built. In the factory the same
 * CropParams instance is shared with the gallery option, so both mutate it.
 */
package app.picker.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import app.bridge2.PermissionHelper;
import app.util3.PermissionGroups;
import app.config2.RemoteConfig;
import app.crypto.ErrorReporter;
import app.crop.CropHelper;
import app.crop.CropParams;
import util.AppUtils;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;

import java.util.Objects;

public final class CameraClickListener implements View.OnClickListener {
    public final LMDialogFragmentProxy dialog;
    public final AliasRequest callback;
    public final CropParams config;
    public final AppUtils holder;
    public final Activity activity;

    @Override
    public final void onClick(View v) {
        LMDialogFragmentProxy dialog = this.dialog;
        AliasRequest callback = this.callback;
        CropParams config = this.config;
        AppUtils holder = this.holder;
        Activity activity = this.activity;
        final Activity context = activity;

        Objects.requireNonNull(dialog);
        // The pre-action is optional; the factory passes null, so it is skipped there.
        if (callback != null) {
            callback.execute();
        }
        // Reset and configured before the intent is built, because the intent is built from
        // config.
        config.resetOutputUri();
        config.scalable = true;
        // Compression follows a remote flag, with false passed as the fallback value.
        config.needsCompression = RemoteConfig.getBoolean("login_ab", "cover_compress", false);
        Objects.requireNonNull(holder);
        Intent intent = CropHelper.buildCameraIntent(config);

        if (intent != null) {
            String[] permissions = PermissionGroups.storagePermissions;

            // Results come back with this code; the gallery option uses 129, so the two can be
            // told apart.
            int requestCode = 128;

            PermissionHelper.startActivityForResultSafely(context, intent, permissions, null, requestCode);

        } else {

            Handler handler = ErrorReporter.getHandlerFor(context);
            handler.post(new androidx.core.widget.c_2(context, 17));
        }

        // Runs on both paths, after the launch or the error post.
        dialog.dismiss();
    }

    public CameraClickListener(LMDialogFragmentProxy dialog, AliasRequest callback, CropParams config, AppUtils holder, Activity activity) {
        this.dialog = dialog;
        this.callback = callback;
        this.config = config;
        this.holder = holder;
        this.activity = activity;
    }
}
