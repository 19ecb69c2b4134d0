/*
 * Routes the four StateListener callbacks of a letter-chat options flow back into the owning
 * LetterChatActivity. An error clears the shared TaskQueue. Start sends the selected media and
 * closes the option dialog. Stop opens the folder picker with the queue's pending tasks. Finish
 * sets the crop output location and launches a camera intent. The listener keeps no state of its
 * own beyond the activity reference, and both onError and onStop work on the same TaskQueue
 * singleton.
 */
package app.bridge;

import android.content.Intent;

import app.bridge2.AppBridge;
import app.bridge2.PermissionHelper;
import app.chat.letter.LetterChatActivity;
import app.context.AppGlobals;
import app.crop.CropHelper;
import app.crop.CropParams;
import app.gallery.data.TaskQueue;
import app.listener.StateListener;
import app.live.config.ToastUtils;
import app.util3.PermissionGroups;

import com.lorvavan.live.R;

import gallery.picker.FolderListActivity;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

public class ActionListener implements StateListener {
    public final LetterChatActivity owner;

    public ActionListener(LetterChatActivity letterChatActivity) {
        owner = letterChatActivity;
    }

    @Override
    public void onError() {
        TaskQueue.getInstance().clearQueues();
    }

    @Override
    public void onFinish() {
        // The crop parameters belong to the activity, so the output location set below is what
        // buildCameraIntent reads from the same object two lines later.
        CropParams cropParams = owner.eventTracker;
        byte[] data = {};
        byte[] key = {-43, 109};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        // XOR-decodes the data in place with the repeating key
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        cropParams.setOutputUri("", new String(data, charset));
        Intent buildCameraIntent = CropHelper.buildCameraIntent(owner.eventTracker);
        // When buildCameraIntent returns null, no activity is started and only a short toast with
        // string bjg is shown. Otherwise the intent is launched with request code 128 through
        // PermissionHelper, together with the storage permission group.
        if (buildCameraIntent != null) {
            AppGlobals.Settings2 settings2 = AppGlobals.settings;
            LetterChatActivity letterChatActivity = owner;
            String[] strArr = PermissionGroups.storagePermissions;
            // Only the global settings are null-checked here; the result of the cast is not used,
            // and the launch goes through the static helper.
            Objects.requireNonNull((AppBridge) settings2);
            PermissionHelper.startActivityForResultSafely(letterChatActivity, buildCameraIntent, strArr, null, 128);
            return;
        }
        ToastUtils.showToastRes(AppGlobals.application, R.string.bjg, 0);
    }

    @Override
    public void onStart() {
        // Sends the media before dismissing the option dialog that the activity holds.
        owner.sendSelectedMedia(true);
        owner.optionDialog.dismiss();
    }

    @Override
    public void onStop() {
        // The pending task list is passed through a raw ArrayList cast, so pendingTasks must be an
        // ArrayList at runtime or this line throws ClassCastException.
        FolderListActivity.start(owner, 1, (ArrayList) TaskQueue.getInstance().pendingTasks, 9);
    }
}
