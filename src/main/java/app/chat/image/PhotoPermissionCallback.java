/*
 * Listener for the photo dialog that ImageSendPresenter creates, turning its four callbacks into
 * actions on that presenter. One uploads pending photos and another opens the album list. A third
 * clears the task queues, and the last requests storage permissions before launching the camera
 * into the presenter's capture target. The camera result comes back to
 * ImageSendPresenter.onActivityResult under request code 128.
 */
package app.chat.image;

import android.content.Intent;
import android.widget.Toast;

import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;

import com.lorvavan.live.R;

import app.live.config.ToastUtils;
import app.listener.StateListener;

import java.nio.charset.StandardCharsets;

import app.util3.PermissionGroups;

import app.bridge2.PermissionHelper;
import app.context.AppGlobals;
import app.crop.CropHelper;
import app.gallery.data.TaskQueue;
import app.permission.PermissionCallbackHolder;
import app.permission.PermissionRequester;

public class PhotoPermissionCallback implements StateListener {

    /**
     * Shared presenter whose capture target, dialog and page all of these callbacks use.
     */
    public final ImageSendPresenter owner;

    public PhotoPermissionCallback(ImageSendPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        // With true, the presenter uploads the pending list and then clears the failed list.
        owner.uploadPendingPhotos(true);
        if (owner.photoDialog != null && owner.photoDialog.isShowing()) {
            owner.photoDialog.dismiss();
        }
    }

    @Override
    public void onStop() {
        if (owner.photoDialog != null) {
            // Select album
            owner.photoDialog.openFolderList(owner.presenter.getActivity(), 1, 1);
        }
    }

    /**
     * Clearing goes through TaskQueue, the same singleton the presenter's handler fills.
     */
    @Override
    public void onError() {
        TaskQueue.getInstance().clearQueues();
    }

    /**
     * owner.tempImage is dereferenced without a check. This callback is only created in pickImage
     * after tempImage has been set.
     */
    @Override
    public void onFinish() {
        // Camera
        // XOR-decode the stored string
        byte[] encoded = {108, 62, 78, 34, 127, 62, 64, 34, 64, 21, 93, 57, 95, 38, 74, 36};
        byte[] key = {47, 86};
        // The key index wraps the same way as in ImageSendPresenter, so byte i is combined with
        // key[i % 2].
        for (int i = 0, k = 0; i < encoded.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            encoded[i] ^= key[k];
        }
        owner.tempImage.setOutputUri("", new String(encoded, StandardCharsets.UTF_8));

        Intent intent = CropHelper.buildCameraIntent(owner.tempImage);
        // A null intent means no camera intent could be built, and the user gets a toast instead.
        if (intent != null) {
            PermissionRequester requester = owner.presenter.getRoomWindowState();
            if (requester == null) {
                // Without a requester the camera is not launched and nothing is shown.
                return;
            }

            Consumer<Boolean> callback = new Consumer<Boolean>() {
                @Override
                public void accept(Boolean allGranted2) {
                    if (allGranted2) {
                        FragmentActivity activity = owner.presenter.getActivity();
                        // Request code 128 ties this launch to the case handled in
                        // ImageSendPresenter.onActivityResult.
                        PermissionHelper.startActivityForResultSafely(activity,
                                intent, PermissionGroups.storagePermissions, null, 128);
                    } else {
                        PermissionHelper.showPermissionDialog(owner.presenter.getActivity(), PermissionGroups.storagePermissions, false, 291, null);
                    }
                }
            };

            if (requester.permissionLauncher != null) {
                // Same request-id scheme as in pickImage: the holder takes the current count, and
                // the counter moves on by one.
                requester.pendingCallback = new PermissionCallbackHolder(requester.requestCount++, PermissionGroups.storagePermissions, callback);
                requester.permissionLauncher.launch(PermissionGroups.storagePermissions);
            } else {
                // With no launcher the request counts as denied, so the storage permission dialog
                // is shown.
                callback.accept(false);
            }
        } else {
            ToastUtils.showToastRes(AppGlobals.application, R.string.bjg, Toast.LENGTH_SHORT);
        }

    }

}
