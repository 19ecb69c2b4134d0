/*
 * Shows the session user's editable profile and routes each edit to a dialog or screen. onCreate
 * registers a session listener and the event hub, then asks UserInfoPresenter for the session
 * user's info. onUserInfoLoaded binds the result to the tag, poster, video, about-me and photo
 * widgets, and runs the action passed in the launching Intent once. Images picked through the
 * picker come back via onActivityResult and CropHelper into uploadPickedImage, which decodes them
 * and uploads them. Notification-permission results either show MatchNoPermissionDialog or launch
 * VideoCaptureActivity, and onDestroy undoes the registrations made in onCreate.
 */
package app.feed;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorvavan.audio.common.mvp.BasePresenterActivity;
import app.base2.BasePresenter;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;
import com.lorvavan.match.dialog.MatchNoPermissionDialog;
import com.lorvavan.user.dialog.AboutMeEditDialog;
import com.lorvavan.user.dialog.NameHeadEditDialog;

import app.net.request.HttpHelper;
import request.ImageUploadApi;
import app.net.request.TagSelectActivity;

import app.ui2.CloseBarView;

import codec.DecoderHolder;
import codec.StringDecoder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

import app.util3.SettingsKeys;

import app.profile.widget.AnchorTagsView;
import app.profile.widget.UserInfoView;
import app.profile.widget.EditVideoView;
import app.profile.widget.EditPosterView;
import app.profile.widget.AboutMeView;

import app.bridge2.PermissionHelper;

import app.session4.ClickListener;
import app.session4.Credential;
import app.session4.RoomBean;
import app.session4.SessionManager;

import app.exec.MainThread2;
import app.context.AppGlobals;
import app.config2.RemoteConfig;
import app.tasks.TaskRunnable;
import immersive.ImmersiveUtil;
import app.resource.BitmapUtils;
import app.resource.ResourceHelper;
import app.text.UiHelper;
import app.log.FileLogger;
import face.FaceUploadCallback;
import app.face.FaceUploader;
import app.userinfo.UserInfoCallback;
import app.userinfo.UserInfoPresenter;
import app.crop.CropCallback;
import app.crop.CropHelper;
import app.crop.CropParams;
import app.picker.dialog.PickerDialogFactory;
import app.stats.report.LogListener;
import app.live.config.ToastUtils;
import event.EventHub;
import app.tag.TagItem;

/**
 * Acts as both the view callback for UserInfoPresenter (onUserInfoLoaded) and the owner of every
 * edit flow. Most state is in public fields that the nested callbacks and static helpers read back
 * through the activity reference.
 */
public class ProfileActivity2 extends BasePresenterActivity<BasePresenter> implements View.OnClickListener, UserInfoCallback {

    /**
     * Set once in the static initializer; start writes the Intent extra under this key and
     * onCreate reads it back into pendingAction.
     */
    public static final String extraActionKey;
    /**
     * Intent extra key for sourceType, shared by start and onCreate in the same way as
     * extraActionKey.
     */
    public static final String extraTypeKey;
    public static final String logTag;

    public CloseBarView closeBar;
    public UserInfoPresenter presenter;
    public String currentUserId;

    public AnchorTagsView tagsView;
    public EditPosterView postView;
    public EditVideoView videoView;
    public AboutMeView aboutMeView;
    public UserInfoView photoView;
    public RoomBean userInfo;
    /**
     * Created lazily by showAvatarPicker and reused afterwards; the crop callback in
     * onActivityResult hands it back to CropHelper.
     */
    public CropParams imagePickerConfig;
    public FaceUploader avatarUploader;
    /**
     * Chooses the upload path in uploadPickedImage: true sends the bitmap through
     * avatarUploader.uploadFace, false uploads inline. Only showNameHeadDialog sets it in the code
     * here.
     */
    public boolean avatarMode;
    public MatchNoPermissionDialog noPermissionDialog;

    public NameHeadEditDialog nameHeadDialog;
    public boolean editDialogShowing;
    public int sourceType;

    /**
     * Action requested by the launcher; onUserInfoLoaded consumes it and resets it to "" so the
     * editor opens only on the first successful load.
     */
    public String pendingAction;

    /**
     * Reloads the profile on certain session changes. The work is posted through MainThread2.post2
     * and bails out unless a profile is loaded, the presenter exists and the session is
     * customized.
     */
    public SessionManager.ChangeListener userSessionListener = new SessionManager.ChangeListener() {
        @Override
        public void onChanged(final int changeType) {
            MainThread2.post2(new Runnable() {
                @Override
                public void run() {
                    if (userInfo == null) {
                        return;
                    }

                    if (presenter == null) {
                        return;
                    }

                    if (!SessionManager.instance.isCustomized()) {
                        return;
                    }

                    // Only these session change types reload the profile
                    boolean needRefresh = changeType == 10
                            || changeType == 12
                            || changeType == 2;
                    if (!needRefresh) {
                        return;
                    }

                    // Reloads the uid of the profile already shown rather than currentUserId;
                    // showTip is balanced by dismissTipDialog in onUserInfoLoaded.
                    String userId = userInfo.uid;
                    showTip();
                    UserInfoPresenter presenter = ProfileActivity2.this.presenter;
                    if (presenter != null) {
                        presenter.requestUserInfo(userId, 1);
                    }
                }
            });
        }
    };


    /**
     * Submits the given user through HttpHelper with a ResultHandler bound to this activity and
     * that user, so the response is handled outside this method.
     */
    public static void loadUserInfo(final ProfileActivity2 profileActivity2, RoomBean user) {
        HttpHelper.submitRequest(user, null,
                decode(new byte[]{-48}, new byte[]{-30, 22}, 1),
                new ResultHandler(profileActivity2, user));
    }

    /**
     * Turns a picked image Uri into a Bitmap through the ContentResolver and uploads it. The
     * progress tip shown first is dismissed here only when no bitmap could be decoded.
     */
    static public void uploadPickedImage(ProfileActivity2 activity, Uri imageUri) {
        activity.showTip();

        String logTag = ProfileActivity2.logTag;
        FileLogger.logTagged(logTag, decode(new byte[]{}, new byte[]{14, 83}, 24) + imageUri);

        // Logs the file size only when the Uri has a non-empty path; content Uris without one skip
        // this.
        if (imageUri != null && !TextUtils.isEmpty(imageUri.getPath())) {
            String imagePath = imageUri.getPath();
            File file = new File(imagePath);
            FileLogger.logTagged(logTag, decode(new byte[]{}, new byte[]{-101, -41}, 32) + file.length());
        }

        int defaultFlag = BitmapUtils.DEFAULT_FLAG;
        Bitmap bitmap = null;
        if (imageUri != null) {
            String scheme = imageUri.getScheme();
            if (!TextUtils.isEmpty(scheme)) {
                String lowerScheme = scheme.toLowerCase(Locale.ROOT);
                // Remote schemes are rejected with a RuntimeException before any stream is opened,
                // so only local Uris reach the resolver.
                if (lowerScheme.startsWith("http") || lowerScheme.startsWith("https")) {
                    String message = UiHelper.newBuilderFrom("LMBitmapHelper-decodeFileDescriptorFromUri-failed: ")
                            .append(imageUri.getPath()).toString();
                    throw new RuntimeException(message);
                }
            }
            // Without an application or resolver the bitmap stays null and the method falls
            // through to dismissing the tip.
            Application application = AppGlobals.application;
            if (application != null) {
                ContentResolver contentResolver = application.getContentResolver();
                if (contentResolver != null) {
                    InputStream stream;
                    // An open failure is only printed; stream becomes null and decoding is
                    // skipped.
                    try {
                        stream = contentResolver.openInputStream(imageUri);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        stream = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                        stream = null;
                    }
                    if (stream != null) {
                        try {
                            bitmap = BitmapUtils.decodeStream(stream, 0, 0, null);
                        } finally {
                            try {
                                stream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        if (bitmap != null) {
            // In avatar mode FaceUploader handles the whole upload; otherwise the steps below send
            // it directly and then notify the uploader's listener.
            if (activity.avatarMode) {
                activity.avatarUploader.uploadFace(bitmap);
            } else {
                FaceUploader uploader = activity.avatarUploader;
                try {
                    String uploaderTag = FaceUploader.TAG;
                    FileLogger.logTagged(uploaderTag, decode(new byte[]{}, new byte[]{-65, -62}, 21)
                            + bitmap.getWidth()
                            + decode(new byte[]{}, new byte[]{19, 124}, 11)
                            + bitmap.getHeight());
                    // Large images are scaled down before upload
                    Bitmap uploadBitmap = bitmap.getWidth() > 720 && bitmap.getHeight() > 720
                            ? uploader.scaleBitmap(bitmap) : bitmap;
                    FaceUploadCallback callback = new FaceUploadCallback(uploader);
                    byte[] imageBytes = ImageUploadApi.bitmapToBytes(uploadBitmap);
                    ImageUploadApi.UploadRequest request = new ImageUploadApi.UploadRequest(true, imageBytes, callback);
                    HttpManager.getInstance().send(request);
                } catch (Exception e) {
                    e.printStackTrace();
                    String uploaderTag = FaceUploader.TAG;
                    UiHelper.logException(new StringBuilder(),
                            decode(new byte[]{}, new byte[]{-114, -26}, 25), e, uploaderTag);
                }
                // onUploadComplete fires once the request is sent or has failed, not when the
                // server answers; the answer goes to FaceUploadCallback.
                FaceUploader.UploadListener listener = uploader.listener;
                if (listener != null) {
                    listener.onUploadComplete();
                }
            }
        } else {
            // Balances the showTip at the top when there is nothing to upload.
            activity.dismissTipDialog();
        }
    }

    /**
     * Launch helper: the two extras are read in onCreate, and the action later chooses which
     * editor onUserInfoLoaded opens.
     */
    public static void start(int sourceType, Context context, String action) {
        Intent intent = new Intent();
        intent.putExtra(extraTypeKey, sourceType);
        intent.putExtra(extraActionKey, action);
        intent.setClass(context, ProfileActivity2.class);
        context.startActivity(intent);
    }


    @Override
    public void onUserInfoLoaded(RoomBean userInfo) {
        dismissTipDialog();
        if (userInfo != null) {
            this.userInfo = userInfo;
            // The title is visible only when the loaded profile's uid equals the session id.
            closeBar.titleText.setVisibility(TextUtils.equals(userInfo.uid,
                    SessionManager.instance.getSessionId()) ? View.VISIBLE : View.GONE);
            this.tagsView.bind(this.userInfo, userInfo.uid);
            this.postView.bind(this.userInfo, userInfo.uid);
            this.videoView.bind(this.userInfo);
            this.aboutMeView.setData(this.userInfo.title);
            this.photoView.setData(this.userInfo);
            // All four widgets share editClickListener, so their edit taps reach the same
            // EditDialogCallback.
            this.photoView.setEditClickListener(this.editClickListener);
            this.postView.setHeadClickListener(this.editClickListener);
            this.aboutMeView.setAboutMeClickListener(this.editClickListener);
            this.videoView.setEditClickListener(this.editClickListener);
        }

        // Runs only when an action is pending and some profile has been loaded.
        if (!TextUtils.isEmpty(this.pendingAction) && this.userInfo != null) {
            String action = this.pendingAction;
            // Maps the requested action to the editor that gets opened
            int actionIndex;
            // Switching on hashCode first and then confirming with equals means a colliding but
            // different string still maps to -1 and opens nothing.
            switch (action.hashCode()) {
                case 3135069:
                    actionIndex = action.equals(decode(new byte[]{}, new byte[]{8, -84}, 4)) ? 1 : -1;
                    break;
                case 3530173:
                    actionIndex = action.equals(decode(new byte[]{}, new byte[]{95, -82}, 4)) ? 2 : -1;
                    break;
                case 106642994:
                    actionIndex = action.equals(decode(new byte[]{}, new byte[]{-119, -9}, 5)) ? 3 : -1;
                    break;
                case 570402602:
                    actionIndex = action.equals(decode(new byte[]{}, new byte[]{-94, -93}, 8)) ? 0 : -1;
                    break;
                default:
                    actionIndex = -1;
                    break;
            }
            switch (actionIndex) {
                case 2:
                    showAboutMeDialog();
                    break;
                case 1:
                    showNameHeadDialog();
                    break;
                // Copies the current tags (empty list when none) into TagSelectActivity with
                // request code 1, then finishes this page.
                case 0: {
                    ArrayList<TagItem> tagList = new ArrayList<>();
                    if (this.userInfo.tagList != null && this.userInfo.tagList.size() > 0) {
                        tagList.addAll(this.userInfo.tagList);
                    }
                    TagSelectActivity.startForResult(this, tagList, 1);
                    finish();
                    break;
                }
                case 3:
                    showAvatarPicker(true);
                    break;
            }
            // Cleared whether or not the action matched, so an unknown action is dropped, not
            // retried.
            this.pendingAction = "";
        }
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the presenter must exist before requestUserInfo, and the views must be
        // found before any onUserInfoLoaded binds them.
        super.onCreate(savedInstanceState);
        ImmersiveUtil.applyStatusBarColor(getWindow(), Color.WHITE);
        setContentView(R.layout.cd);
        presenter = new UserInfoPresenter(this);
        Intent intent = getIntent();
        this.currentUserId = SessionManager.instance.getSessionId();
        this.sourceType = intent.getIntExtra(extraTypeKey, 0);
        this.pendingAction = getIntent().getStringExtra(extraActionKey);

        View rootView = findViewById(R.id.bpz);
        ImmersiveUtil.applyNavBarInsets(rootView);

        this.closeBar = findViewById(R.id.bvd);

        // Registered here and removed in onDestroy, so session changes are seen only while the
        // activity exists.
        SessionManager.instance.addListener(this.userSessionListener);
        this.tagsView = findViewById(R.id.bqa);
        this.postView = (EditPosterView) findViewById(R.id.btu);
        this.videoView = (EditVideoView) findViewById(R.id.dgr);
        videoView.setVideoTitleText(ResourceHelper.getInstance().getString(R.string.adl));
        this.aboutMeView = (AboutMeView) findViewById(R.id.bpv);
        this.photoView = (UserInfoView) findViewById(R.id.gg);
        this.postView.setPostTitleTextColor(-6710887);
        this.videoView.setVideoTitleTextColor(-6710887);
        this.tagsView.setTagTitleTextColor(-6710887);
        this.aboutMeView.setAboutMeTitleTextColor(-6710887);

        // The first load uses the session id; later reloads from the session listener use the
        // loaded profile's uid.
        String userId = this.currentUserId;
        showTip();
        UserInfoPresenter userInfoPresenter = this.presenter;
        if (userInfoPresenter != null) {
            userInfoPresenter.requestUserInfo(userId, 1);
        }
        // Subscribes onEventMainThread to Credential events until onDestroy unregisters it.
        EventHub.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventHub.getDefault().unregister(this);
        SessionManager.instance.removeListener(this.userSessionListener);
    }

    /**
     * Puts a new Credential at the front of seats, creating the list if needed, then rebinds the
     * widgets. It expects userInfo to have been loaded already.
     */
    public void onEventMainThread(final Credential certificationBean) {
        if (certificationBean == null) {
            return;
        }
        ToastUtils.showToastRes(this, R.string.adg, Toast.LENGTH_SHORT);
        if (this.userInfo.seats == null) {
            userInfo.seats = new ArrayList<>();
        }
        this.userInfo.seats.add(0, certificationBean);
        refreshViews(this.userInfo);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Result of the notification permission request: any denial shows the no-permission
        // dialog; otherwise a still-showing dialog is dismissed and video capture starts.
        if (requestCode == 9999) {
            if (PermissionHelper.anyPermissionDenied(PermissionHelper.getNotificationPermissions())) {
                showNoPermissionDialog();
            } else {
                LMDialogFragmentProxy dialogFragmentProxy = this.noPermissionDialog;
                if (dialogFragmentProxy != null) {
                    if (dialogFragmentProxy.isDialogShowing()) {
                        this.noPermissionDialog.dismiss();
                        this.noPermissionDialog = null;
                    }
                }
                VideoCaptureActivity.launch(this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 5 is the return from app settings opened by permissionCallback.onSettings;
        // permissions are checked again the same way, and the method returns so no other branch
        // runs.
        if (requestCode == 5) {
            if (PermissionHelper.anyPermissionDenied(PermissionHelper.notificationPermissions)) {
                showNoPermissionDialog();
            } else {
                if (noPermissionDialog != null) {
                    if (noPermissionDialog.isDialogShowing()) {
                        noPermissionDialog.dismiss();
                        noPermissionDialog = null;
                    }
                }
                VideoCaptureActivity.launch(this);
            }
            return;
        }

        // Code 1 is the tag selector's result; its list replaces userInfo.tagList and the widgets
        // are rebound.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && userInfo != null) {
            userInfo.tagList = data.getParcelableArrayListExtra(decode(new byte[]{}, new byte[]{101, 67}, 4));
            this.refreshViews(userInfo);
        }

        // Crop success and crop failure both upload the returned Uri; cancel and error do nothing,
        // so the tip is never shown for them.
        if (CropHelper.isCropRequest(requestCode)) {
            CropHelper.dispatchActivityResult(requestCode, resultCode, data, new CropCallback() {
                @Override
                public CropParams getCropParams() {
                    return imagePickerConfig;
                }

                @Override
                public Activity getActivity() {
                    return ProfileActivity2.this;
                }

                @Override
                public void onCropSuccess(Uri imageUri) {
                    ProfileActivity2.uploadPickedImage(ProfileActivity2.this, imageUri);
                }

                @Override
                public void onCropFailed(Uri imageUri) {
                    ProfileActivity2.uploadPickedImage(ProfileActivity2.this, imageUri);
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onCropError(String message) {
                }
            }, 2);
        }
    }


    /**
     * Fills NameHeadEditDialog.Param from the loaded profile and shows the dialog with
     * NameHeadCallback. It sets avatarMode afterwards so a later picked image goes through
     * uploadFace.
     */
    public final void showNameHeadDialog() {
        String paramKey = NameHeadEditDialog.ARG_PARAM;
        NameHeadEditDialog.NameHeadEditCallback callback = new NameHeadCallback(this);
        String name = userInfo.name;
        String headUrl = userInfo.headUrl;
        int education = userInfo.countA;
        int height = userInfo.levelRankA;
        int weight = this.userInfo.levelRankB;
        NameHeadEditDialog.Param param = new NameHeadEditDialog.Param();
        param.name = name;
        param.headUrl = headUrl;
        param.education = education;
        param.height = height;
        param.weight = weight;
        NameHeadEditDialog dialog = new NameHeadEditDialog();
        Bundle arguments = new Bundle();
        arguments.putSerializable(NameHeadEditDialog.ARG_PARAM, param);
        dialog.saveFragmentState(arguments);
        dialog.callback = callback;
        nameHeadDialog = dialog;
        // Stores the dialog in nameHeadDialog so it stays reachable after it is shown.
        nameHeadDialog.showDialog(
                this.getSupportFragmentManager(),
                decode(new byte[]{}, new byte[]{-21, -36}));
        avatarMode = true;
    }

    /**
     * Opens AboutMeEditDialog seeded with the profile's title, with AboutMeCallback receiving the
     * edit.
     */
    public final void showAboutMeDialog() {
        String paramKey = AboutMeEditDialog.ARG_PARAM;
        AboutMeEditDialog.AboutMeEditCallback callback = new AboutMeCallback(this);

        String title = userInfo.title;
        AboutMeEditDialog.Param param = new AboutMeEditDialog.Param();
        param.content = title;
        AboutMeEditDialog dialog = new AboutMeEditDialog();
        Bundle arguments = new Bundle();
        arguments.putSerializable(AboutMeEditDialog.ARG_PARAM, param);
        dialog.saveFragmentState(arguments);
        dialog.callback = callback;

        dialog.showDialog(
                getSupportFragmentManager(),
                decode(new byte[]{}, new byte[]{117, 68}));
    }

    /**
     * Configures the shared CropParams and shows the picker dialog. The uploader and params are
     * created on first use and reused by later calls.
     */
    public final void showAvatarPicker(final boolean isCamera) {
        if (this.avatarUploader == null) {
            // The uploader's listener posts results to a handler as TaskRunnable and posts
            // completion work through MainThread2.post2; each gets this holder, which exposes the
            // activity as owner.
            this.avatarUploader = new FaceUploader(this, new ChatTaskHolder() {
                @Override
                public void onUploadResult(final int type, final int retCode, final Object JsonElement) {
                    handler.post(new TaskRunnable(this, retCode, type, JsonElement, 2));
                }

                @Override
                public void onUploadComplete() {
                    MainThread2.post2(new androidx.core.widget.a_2(this, 17));
                }
            });
        }
        if (imagePickerConfig == null) {
            imagePickerConfig = new CropParams(this);
        }
        // With isCamera the system crop is used and quality and sizes come from CropHelper;
        // otherwise they come from RemoteConfig with checked fallbacks.
        if (isCamera) {
            imagePickerConfig.useSystemCrop = true;
            imagePickerConfig.compressQuality = CropHelper.getJpegQuality();
            this.imagePickerConfig.quality = CropHelper.getMaxSize();
            this.imagePickerConfig.cropHeight = CropHelper.getMaxSize();
        } else {
            imagePickerConfig.useSystemCrop = false;
            String qualityConfigKey = SettingsKeys.primaryKey;
            int jpegQuality = RemoteConfig.getInt(decode(new byte[]{}, new byte[]{90, 0}, 10),
                    decode(new byte[]{}, new byte[]{-62, -101}, 7), 90);
            // Out-of-range values fall back to 90: 0 or 150 becomes 90, while 85 is kept.
            if (jpegQuality <= 0 || jpegQuality > 100) {
                jpegQuality = 90;
            }
            imagePickerConfig.compressQuality = jpegQuality;

            String widthConfigKey = SettingsKeys.primaryKey;
            int width = RemoteConfig.getInt(decode(new byte[]{}, new byte[]{-96, 121}, 10),
                    decode(new byte[]{}, new byte[]{-33, -64}, 6), 720);
            // A non-positive configured width falls back to 720; the height below is checked the
            // same way.
            imagePickerConfig.quality = width > 0 ? width : 720;

            String heightConfigKey = SettingsKeys.primaryKey;
            int height = RemoteConfig.getInt(decode(new byte[]{}, new byte[]{17, 126}, 10),
                    decode(new byte[]{}, new byte[]{37, 35}, 5), 720);
            imagePickerConfig.cropHeight = height > 0 ? height : 720;
        }
        LMDialogFragmentProxy dialogFragmentProxy = PickerDialogFactory.createDialog(this, this
                .imagePickerConfig, LogListener.NOOP, null);

        dialogFragmentProxy.showDialog(getSupportFragmentManager(),
                decode(new byte[]{}, new byte[]{-1, -67}));
    }

    /**
     * Listener for MatchNoPermissionDialog; only onSettings acts, opening app settings with
     * request code 5, which onActivityResult handles.
     */
    public PermissionHelper.PermissionDialogListener permissionCallback =
            new PermissionHelper.PermissionDialogListener() {

                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onSettings() {
                    PermissionHelper.openAppSettings(ProfileActivity2.this, 5);
                }
            };

    /**
     * Does nothing unless the activity is active. A dialog already showing is refreshed instead of
     * being stacked with a second one.
     */
    public final void showNoPermissionDialog() {
        if (isActive()) {
            if (noPermissionDialog != null && noPermissionDialog.isDialogShowing()) {
                noPermissionDialog.refreshVisibility();
            } else {
                noPermissionDialog = new MatchNoPermissionDialog(permissionCallback);

                noPermissionDialog.showDialog(getSupportFragmentManager(),
                        decode(new byte[]{}, new byte[]{-78, 35}, 23));
            }
        }
    }

    /**
     * Shared by the photo, poster, about-me and video widgets; onUserInfoLoaded attaches it.
     */
    public ClickListener editClickListener = new EditDialogCallback(this);

    /** The edit clicks of the page's widgets (head, posters, videos, about me); this$0 is the page. */
    public static class EditDialogCallback implements ClickListener {
        public final ProfileActivity2 this$0;

        public EditDialogCallback(ProfileActivity2 page) {
            this.this$0 = page;
        }
    }

    /** The name and head dialog's callback; the dialog edits this$0's profile through it. */
    public static class NameHeadCallback extends NameHeadEditDialog.NameHeadEditCallback {
        public final ProfileActivity2 this$0;

        public NameHeadCallback(ProfileActivity2 page) {
            this.this$0 = page;
        }
    }

    /** The about-me dialog's callback; the dialog edits this$0's profile through it. */
    public static class AboutMeCallback extends AboutMeEditDialog.AboutMeEditCallback {
        public final ProfileActivity2 this$0;

        public AboutMeCallback(ProfileActivity2 page) {
            this.this$0 = page;
        }
    }

    /**
     * Rebinds tags, posters, photo and video from the given bean. It leaves the about-me text and
     * the click listeners as they were bound in onUserInfoLoaded.
     */
    public final void refreshViews(RoomBean userInfoBean) {
        this.tagsView.bind(userInfoBean, userInfoBean.uid);
        this.postView.bind(userInfoBean, userInfoBean.uid);
        this.photoView.setData(userInfoBean);
        this.videoView.bind(userInfoBean);
    }

    // XORs the first count bytes of data with the repeating key and reads them as UTF-8.
    private static String decode(byte[] data, byte[] key, int count) {
        // keyIndex wraps to 0 past the key's end, so a 2-byte key is applied as indices 0,1,0,1
        // across the data.
        int keyIndex = 0;
        // Processes min(count, data.length) bytes in place: count 5 on a 3-byte array touches 3
        // bytes, and the caller's array is changed.
        for (int i = 0; i < count && i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Applies the key to the whole array by passing its length as count.
     */
    private static String decode(byte[] data, byte[] key) {
        return decode(data, key, data.length);
    }

    static {
        // Static initializer that sets the three constants through DecoderHolder.decoder before
        // start or onCreate can read them.
        byte[] actionKeyData = new byte[]{};
        StringDecoder decoder = DecoderHolder.decoder;
        extraActionKey = decoder.decode(actionKeyData, new byte[]{});
        extraTypeKey = decoder.decode(new byte[]{}, new byte[]{});
        logTag = decoder.decode(new byte[]{}, new byte[]{});
    }

    /** The avatar upload's listener: TaskRunnable reaches this page through it. */
    public abstract class ChatTaskHolder implements FaceUploader.UploadListener {
        /**
         * Captures the enclosing activity when the anonymous uploader listener is created in
         * showAvatarPicker.
         */
        public final ProfileActivity2 owner = ProfileActivity2.this;
    }
}
