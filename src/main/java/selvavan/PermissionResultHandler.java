/*
 * Receives the outcome of a beam permission request and passes it straight to the caller's
 * Consumer. On a denial it then checks the rationale flag of each beam permission. At the first
 * permission for which no rationale can be shown, it opens a one-button dialog whose text names
 * the beam permissions. BeamSessionControl.requestPermissions creates it, and it reads that
 * control's activity and fragment manager.
 */
package selvavan;

import android.app.Activity;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.bridge2.PermissionHelper;
import app.util3.PermissionGroups;
import app.resource.ResourceHelper;

import com.lorvavan.audio.common.dialog.OneButtonWithTitleContentDialog2;
import com.lorvavan.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class PermissionResultHandler implements Consumer {
    public final BeamSessionControl control;
    public final Consumer callback;

    public PermissionResultHandler(BeamSessionControl beamSessionControl, Consumer consumer) {
        this.control = beamSessionControl;
        this.callback = consumer;
    }

    @Override
    public final void accept(Object obj) {
        BeamSessionControl beamSessionControl = this.control;
        Consumer consumer = this.callback;
        Boolean granted = (Boolean) obj;
        if (consumer != null) {
            // The caller gets the result before any dialog is built, so its reaction does not wait
            // on the dialog.
            consumer.accept(granted);
        }
        // Unboxing a null Boolean here throws NullPointerException.
        if (!granted) {
            FragmentActivity fragmentActivity = beamSessionControl.activity;
            String[] permissions = PermissionGroups.beamPermissions;
            // the dialog is shown once a permission can no longer be asked for with a rationale
            boolean showDialog = false;
            // Example: with two permissions where the first still allows a rationale and the
            // second does not, the second sets showDialog and the loop breaks.
            for (String permission : permissions) {
                boolean shouldShowRationale;
                if (fragmentActivity instanceof Activity) {
                    // On the path where BeamSessionControl had no launcher, nothing was actually
                    // requested, so this check can return false and the dialog appears.
                    shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(fragmentActivity, permission);
                } else if ((Object) fragmentActivity instanceof Fragment) {
                    shouldShowRationale = ((Fragment) (Object) fragmentActivity).shouldShowRequestPermissionRationale(permission);
                } else {
                    // Anything other than an Activity or one of the two Fragment types is rejected
                    // with IllegalArgumentException. So is a platform Fragment below API 23, where
                    // its rationale check does not exist.
                    if (!((Object) fragmentActivity instanceof android.app.Fragment)) {
                        // The exception text comes from the same two-byte rotating XOR over the
                        // data array.
                        byte[] data = {};
                        byte[] key = {-61, 86};
                        int index = 0;
                        int keyIndex = 0;
                        while (index < data.length) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            data[index] ^= key[keyIndex];
                            index++;
                            keyIndex++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        throw new IllegalArgumentException(new String(data, charset));
                    }
                    if (Build.VERSION.SDK_INT < 23) {
                        byte[] data = {};
                        byte[] key = {-114, 10};
                        int index = 0;
                        int keyIndex = 0;
                        while (index < data.length) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            data[index] ^= key[keyIndex];
                            index++;
                            keyIndex++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        throw new IllegalArgumentException(new String(data, charset));
                    }
                    shouldShowRationale = ((android.app.Fragment) (Object) fragmentActivity).shouldShowRequestPermissionRationale(permission);
                }
                if (!shouldShowRationale) {
                    showDialog = true;
                    break;
                }
            }
            if (showDialog) {
                String dialogTag = OneButtonWithTitleContentDialog2.TAG;
                // The button text, body and title come from string resources; the body is
                // formatted with a description of the beam permissions.
                String buttonText = ResourceHelper.getInstance().getString(R.string.anh);
                String content = ResourceHelper.getInstance().getFormattedString(R.string.anf, PermissionHelper.describePermissions(PermissionGroups.beamPermissions));
                String title = ResourceHelper.getInstance().getString(R.string.ani);
                PermissionDialogListener listener = new PermissionDialogListener(beamSessionControl);
                OneButtonWithTitleContentDialog2.Param param = new OneButtonWithTitleContentDialog2.Param();
                param.title = title;
                param.content = content;
                param.firstButtonContent = buttonText;
                // The dialog is shown on the session control's fragment manager, with a
                // PermissionDialogListener holding the control.
                OneButtonWithTitleContentDialog2.newInstance(param, listener).showDialog(beamSessionControl.fragmentManager, "");
            }
        }
    }
}
