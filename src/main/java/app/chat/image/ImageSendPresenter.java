/*
 * Lets a room user pick chat images and send them as room messages. pickImage first requests the
 * device's media permissions. Once they are granted, it sets up a reusable capture target, starts
 * a media scan and a content observer that both report into the main-thread handler, and shows a
 * photo dialog. The dialog's listener and the camera result in onActivityResult send the chosen
 * images through the room's message sender. onViewCreated registers with the activity and the
 * event bus, and onDestroy removes the handler messages, the bus registration and the content
 * observer.
 */
package app.chat.image;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import com.galvatix.video.chat.msgcontent.ChatImageContent;
import com.lorvavan.letter.view.photo.SelectPhotoDialog;

import java.nio.charset.StandardCharsets;
import java.util.Collection;

import app.util3.PermissionGroups;
import app.media.query.ImageChangeObserver;
import app.media.query.MediaScanner;
import app.bridge2.PermissionHelper;
import app.analytics3.ChatLoader;
import app.analytics3.ChatCallback;
import app.crop.CropParams;
import app.gallery.data.TaskQueue;
import app.gallery.model.MediaEntry;
import app.chat.send.ChatMessageSender;
import app.bridge.ServiceHelper;
import app.live.config.ThreadHandlers;
import app.context.AppGlobals;
import app.permission.PermissionCallbackHolder;
import app.permission.PermissionRequester;

/**
 * Responsible for image picking and sending chat image message
 */
public class ImageSendPresenter extends ImagePickerBase {

    /**
     * Created and registered on the external images URI on the first permitted pickImage call, and
     * unregistered in onDestroy. Null here means setup has not succeeded yet, and pickImage then
     * reports false.
     */
    public ImageChangeObserver contentObserver;
    /**
     * Capture settings, built once on the first granted pick and reused by every later pick;
     * PhotoPermissionCallback sets its output URI before launching the camera.
     */
    public CropParams tempImage;
    /**
     * Created lazily on the first successful pick and kept for reuse; the handler refreshes it
     * only while it is showing.
     */
    public SelectPhotoDialog photoDialog;

    /**
     * Runs on the main looper, so edits to the shared TaskQueue lists and dialog refreshes happen
     * on one thread even though scan results may come from elsewhere.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                // 102 is the what code handed to MediaScanner.scanMedia; its obj is the full scan
                // result, which replaces the queued list entirely, and a null result leaves the
                // list empty.
                case 102:
                    TaskQueue queue = TaskQueue.getInstance();
                    Collection<MediaEntry> queuedTasks = (Collection<MediaEntry>) msg.obj;
                    queue.queuedTasks.clear();
                    if (queuedTasks != null) {
                        queue.queuedTasks.addAll(queuedTasks);
                    }
                    if (photoDialog != null && photoDialog.isShowing()) {
                        photoDialog.refreshPhotos();
                    }
                    break;

                // 104 is the what code given to ImageChangeObserver; a single new entry goes to
                // the front of the list so the newest image is listed first, and an entry the list
                // already contains is not added twice.
                case 104:
                    MediaEntry mediaEntry = (MediaEntry) msg.obj;
                    if (!TaskQueue.getInstance().queuedTasks.contains(mediaEntry)) {
                        TaskQueue.getInstance().queuedTasks.add(0, mediaEntry);
                    }
                    if (photoDialog != null && photoDialog.isShowing()) {
                        photoDialog.refreshPhotos();
                    }
                    break;
            }
        }
    };

    @Override
    public void pickImage(Consumer<Boolean> callback) {
        // Each early exit still calls the callback with false, so a caller waiting on the result
        // is always answered.
        if (presenter == null) {
            notifyResult(callback, false);
            return;
        }
        PermissionRequester requester = presenter.getRoomWindowState();
        if (requester == null) {
            notifyResult(callback, false);
            return;
        }

        // Runs with the outcome of the media-permission request, or with false when the requester
        // has no launcher.
        Consumer<Boolean> final_callback = new Consumer<Boolean>() {
            @Override
            public void accept(Boolean grant) {
                if (grant) {

                    // The photo dialog comes from this loader payload, so without it there is
                    // nothing to show.
                    ChatCallback chatCallback = (ChatCallback) ChatLoader.getInstance().payload;
                    if (chatCallback == null) {
                        notifyResult(callback, false);
                        return;
                    }

                    if (presenter != null) {
                        if (tempImage == null) {
                            // XOR-decode the stored strings
                            byte[] encoded = {83, -86, 113, -74, 64, -86, 127, -74, 127, -127, 98, -83, 96, -78, 117, -80};
                            byte[] key = {16, -62};
                            // k walks the two-byte key and wraps to 0 once it reaches the key
                            // length, so byte i is combined with key[i % 2]: bytes 0, 2, 4 use the
                            // first key byte and bytes 1, 3, 5 use the second.
                            for (int i = 0, k = 0; i < encoded.length; i++, k++) {
                                if (k >= key.length) {
                                    k = 0;
                                }
                                encoded[i] ^= key[k];
                            }
                            tempImage = new CropParams(AppGlobals.application, "", new String(encoded, StandardCharsets.UTF_8));

                            byte[] encodedTag = {57, -109, 27, -113, 42, -109, 21, -113, 21, -72, 8, -108, 10, -117, 31, -119};
                            byte[] tagKey = {122, -5};
                            for (int i = 0, k = 0; i < encodedTag.length; i++, k++) {
                                if (k >= tagKey.length) {
                                    k = 0;
                                }
                                encodedTag[i] ^= tagKey[k];
                            }
                            tempImage.folderName = new String(encodedTag, StandardCharsets.UTF_8);
                            // Turns scaling off and compression on for every image taken through
                            // this target.
                            tempImage.scalable = false;
                            tempImage.needsCompression = true;
                        }

                        if (contentObserver == null) {
                            // The scan and the observer are set up only when none of the device's
                            // permissions are denied; otherwise contentObserver stays null and the
                            // check below fails the pick.
                            if(!PermissionGroups.anyPermissionDenied(PermissionGroups.permissionsForDevice())) {
                                presenter.getContext();
                                // The scan posts its result as message 102 to the handler above.
                                MediaScanner.scanMedia(handler, 102);

                                contentObserver = new ImageChangeObserver(presenter.getContext(), handler, 104);

                                ContentResolver resolver;

                                if (presenter != null) {
                                    Context context = presenter.getContext();
                                    if (context != null) {
                                        resolver = context.getContentResolver();
                                        if (resolver != null) {
                                            resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, contentObserver);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Still null when permissions were denied or the context lookup was skipped,
                    // so the pick fails without showing a dialog.
                    if (contentObserver == null) {
                        // Require storage permission
                        notifyResult(callback, false);
                        return;
                    }

                    if (presenter == null) {
                        notifyResult(callback, false);
                        return;
                    }

                    Activity activity = presenter.getActivity();
                    // A null activity is let through; only an activity that is finishing or
                    // destroyed stops the dialog.
                    if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                        notifyResult(callback, false);
                        return;
                    }

                    // The dialog's listener is a PhotoPermissionCallback bound to this presenter,
                    // which handles upload, album and camera choices.
                    if (photoDialog == null) {
                        photoDialog = chatCallback.createPhotoDialog(presenter.getContext(), 1, new PhotoPermissionCallback(ImageSendPresenter.this));
                    }
                    // The caller hears true before the dialog is shown.
                    notifyResult(callback, true);
                    photoDialog.show();

                } else {
                    notifyResult(callback, false);
                    // On denial the caller gets false first, and then the permission dialog for
                    // the media permissions is shown with request code 291.
                    PermissionHelper.showPermissionDialog(presenter.getActivity(), PermissionHelper.getMediaPermissions(), false, 291, null);
                }
            }
        };

        if (requester.permissionLauncher != null) {
            // The holder pairs the current request id with the requested permissions and the
            // callback. requestCount++ hands out the current value and then advances it, so a
            // count of 3 gives id 3 and leaves 4.
            requester.pendingCallback = new PermissionCallbackHolder(requester.requestCount++, PermissionGroups.permissionsForDevice(), final_callback);
            requester.permissionLauncher.launch(PermissionGroups.permissionsForDevice());
        } else {
            // Without a launcher the request is treated as denied, which also leads to the
            // permission dialog.
            final_callback.accept(false);
        }
    }

    @Override
    public void sendImage(ChatImageContent content) {
        if (content == null) {
            return;
        }

        // Sends the content straight to the room message handler; null content is dropped
        // silently.
        ChatMessageSender messageSender = presenter.getRoomMessageHandler();
        if (messageSender != null) {
            messageSender.sendImage(content, null);
        }
    }

    public void uploadPendingPhotos(boolean debug) {
        // A true flag uploads the pending list and a false flag uploads the failed list, using
        // each entry's cover URI.
        for (MediaEntry entry : debug ? TaskQueue.getInstance().pendingTasks : TaskQueue.getInstance().failedTasks) {
            uploadImage(entry.coverUri);
        }
        // The failed list is cleared whichever list was uploaded, while the pending list is left
        // unchanged.
        TaskQueue.getInstance().failedTasks.clear();
    }

    /**
     * Wraps the URI in a type-6 ServiceHelper message and sends it through the room message
     * handler. It does nothing if the URI, the presenter or the handler is missing.
     */
    public final void uploadImage(Uri tempImagePath) {
        if (tempImagePath == null) {
            return;
        }
        if (presenter == null) {
            return;
        }
        ChatMessageSender beamService = presenter.getRoomMessageHandler();
        if (beamService == null) {
            return;
        }

        Object payload = tempImagePath;
        ServiceHelper message = new ServiceHelper(6);
        message.payload = payload;

        beamService.sendRoomMessage(message, null);
    }

    /**
     * Null-safe wrapper, so pickImage can report a result even when no callback was given.
     */
    public final void notifyResult(Consumer<Boolean> callback, boolean result) {
        if (callback != null) {
            callback.accept(result);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only successful results are handled. Request code 128 is the one PhotoPermissionCallback
        // uses to start the camera.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 128:
                    // take photo
                    if (tempImage != null) {
                        uploadImage(tempImage.outputUri);
                        // Logging the captured file is posted to the IO handler, keeping it off
                        // the main thread.
                        ThreadHandlers.getIoHandler().post(new MediaScanTask(this));
                    }

                    // The dialog is closed once the captured photo has been handed off.
                    if (photoDialog != null && photoDialog.isShowing())
                        photoDialog.dismiss();

                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Passing null drops every queued 102 and 104 message, so no late scan or change result
        // refreshes a dialog after teardown.
        handler.removeCallbacksAndMessages(null);
        app.event.EventBus.getDefault().unregister(this);

        ContentResolver resolver;

        // The observer exists only if a pick got as far as registering it, so there is nothing to
        // unregister otherwise.
        if (presenter != null && contentObserver != null) {
            Context context = presenter.getContext();
            if (context != null) {
                resolver = context.getContentResolver();
                if (resolver != null) {
                    resolver.unregisterContentObserver(contentObserver);
                }
            }
        }
    }

    /**
     * Receives MediaEntry events from the bus this presenter joins in onViewCreated. The entry's
     * selected flag picks the pending list (true) or the failed list (false).
     */
    public void onEventMainThread(MediaEntry mediaEntry) {
        // 上传挂起的照片
        uploadPendingPhotos(mediaEntry.selected);

        if (photoDialog != null && photoDialog.isShowing()) {
            photoDialog.dismiss();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        // Registration here pairs with onDestroy, which unregisters from the event bus. The
        // activity listener is what delivers onActivityResult.
        this.rootView = view;
        presenter.fragment.addActivityListener(this);
        app.event.EventBus.getDefault().register(this);
    }

}
