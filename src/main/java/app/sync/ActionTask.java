/*
 * Runs one deferred action chosen by an integer kind. Each case casts the shared target to the
 * type it needs and calls into it, so the kind and the target passed to the constructor must agree
 * or run throws ClassCastException. The actions cover a session state change, an analytics user
 * ID, a dialog dismissal, an animation stop, a camera preview start, camera opening, gift
 * countdown registration, module group creation, heartbeat tasks, local video output and a ripple
 * stop. Any other kind sends a match-info HTTP request. Kind 5 goes through a private helper that
 * searches the camera list and configures the controller before opening a camera.
 */
package app.sync;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.text.TextUtils;
import android.util.Range;
import android.util.Size;

import api3.StringRequest;
import app.bridge.ListenerAdapter;
import app.camera.Camera2Controller;
import app.camera.CameraBase;
import app.camera.CameraPreview;
import app.camera.PreviewSizes;
import app.channel.RippleView;
import app.checks.Assert;
import codec.DecoderHolder;
import codec.StringDecoder;
import app.cpu.Logger2;
import app.debug.DebugLog;
import app.home3.VideoMatchFragment;
import app.match.action.MatchInfoCallback;
import app.net.HeartbeatScheduler;
import app.net2.BaseTask;
import app.module.ModuleHost;
import com.facebook.appevents.AnalyticsUserIDStore;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.galvatix.selrilio.anim.webp.WebpAnimView.AnimTask;
import com.lorvavan.audio.room.max.presenter.gift.GiftTabFragment;
import com.lorvavan.audio.room.max.presenter.gift.countdown.CountDownManager;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.match.persenter.MatchViewModel;
import com.lorvavan.rtcsdk.LVRTCLive;
import gift2.CountDownRefreshCallback;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Objects;

/**
 * Runs one of several deferred actions. The action performed depends on the {@link #kind} field, and each case
 * casts {@link #target} to the appropriate type before delegating.
 */
public final class ActionTask implements Runnable {

    /**
     * Selects the branch in run. Values 0 to 10 have their own case, and every other value,
     * negatives included, runs the default match-info request.
     */
    public final int kind;
    /**
     * Object the chosen branch acts on. Its runtime type must match what that branch casts it to,
     * and several branches dereference it with no null check.
     */
    public final Object target;

    /**
     * The argument order is target then kind, the reverse of the field order, so callers must not
     * swap them.
     */
    public ActionTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // Public methods
    @Override
    public final void run() {
        // Each case ends with return, so no case falls through into the next.
        switch (this.kind) {
            case 0: {
                AppManager.SessionHolder holder = (AppManager.SessionHolder) this.target;
                byte[] decrypted = new byte[0];
                byte[] key = new byte[] { -50, 29 };
                int decryptedIdx = 0;
                int keyIdx = 0;
                // Each byte is XORed with the two key bytes in turn, with keyIdx wrapping back to
                // 0 after 1, and the result is read as UTF-8 to form the assertion message.
                while (decryptedIdx < decrypted.length) {
                    if (keyIdx >= 2) {
                        keyIdx = 0;
                    }
                    decrypted[decryptedIdx] ^= key[keyIdx];
                    decryptedIdx++;
                    keyIdx++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String keyStr = new String(decrypted, charset);
                // The holder is checked before its state changes, so a null target fails here
                // rather than inside setState.
                Assert.requireNonNull(holder, keyStr);
                holder.setState(6);
                return;
            }
            case 1: {
                // The target must be a String in this case, and it is passed on as the user ID
                // unchanged.
                AnalyticsUserIDStore.setUserID((String) this.target);
                return;
            }
            case 2: {
                Dialog2 dialog = (Dialog2) this.target;
                String decodedText = Dialog2.LABEL;
                dialog.dismissWithReason(1);
                return;
            }
            case 3: {
                AnimTask animTask = (AnimTask) this.target;
                // The animation is stopped through the task's owner view, so owner must be set by
                // the time this runs.
                animTask.owner.stopAnimation();
                return;
            }
            case 4: {
                CameraPreview preview = (CameraPreview) this.target;
                String str = CameraPreview.TAG;
                // This check sits outside the try block, so a null preview throws
                // NullPointerException to the caller instead of reaching the catch below.
                Objects.requireNonNull(preview);
                try {
                    byte[] decrypted = new byte[0];
                    byte[] baseKey = new byte[] { -40, -108 };
                    String startedMsg;
                    StringDecoder decoder = DecoderHolder.decoder;
                    String baseMsg = decoder.decode(decrypted, baseKey);
                    Object camera = preview.camera;
                    String openMsg = decoder.decode(new byte[0], new byte[0]);
                    Object surfaceTex = preview.surfaceTexture;
                    boolean started = preview.started;

                    // The camera, the surface texture and the started flag are logged before the
                    // decision, so the log records why a start was skipped.
                    preview.log(baseMsg + camera + openMsg + surfaceTex + decoder.decode(new byte[0], new byte[0])
                        + started);
                    Object camera2 = preview.camera;
                    // The preview starts only when both the camera and the surface texture exist
                    // and it has not started yet. The started flag is set after startPreview
                    // returns, so if the start throws, the flag stays false and a later run can
                    // retry.
                    if (camera2 != null && preview.surfaceTexture != null && !preview.started) {
                        startedMsg = decoder.decode(new byte[0], new byte[0]);
                        Logger2.log(CameraPreview.TAG, startedMsg);
                        preview.camera.startPreview();
                        preview.started = true;
                        Logger2.log(CameraPreview.TAG, decoder.decode(new byte[0], new byte[0]));
                    }
                } catch (Exception e) {
                    // Any exception from logging or from startPreview lands here. It is logged
                    // with its message and, if a camera listener is set, reported to that listener
                    // with code -2.
                    e.printStackTrace();
                    StringBuilder sb1 = new StringBuilder();
                    byte[] decry = new byte[0];
                    byte[] k = new byte[] { -15, 61 };
                    int di = 0;
                    int ki = 0;
                    while (di < decry.length) {
                        if (ki >= 2) {
                            ki = 0;
                        }
                        decry[di] ^= k[ki];
                        di++;
                        ki++;
                    }
                    Charset cs = StandardCharsets.UTF_8;
                    String errPrefix = new String(decry, cs);
                    sb1.append(errPrefix);
                    sb1.append(e.getMessage());
                    String errMsg2 = sb1.toString();
                    preview.log(errMsg2);

                    CameraBase.CameraListener listener = preview.cameraListener;
                    if (listener != null) {
                        ((androidx.constraintlayout.core.state.b_2) listener).d(-2);
                    }
                }
                return;
            }
            case 5: {
                // The camera search and opening are done in openCamera, which uses the target as
                // the Camera2Controller.
                ActionTask.this.openCamera();
                return;
            }
            case 6: {
                GiftTabFragment fragment = (GiftTabFragment) this.target;
                int itemCount = fragment.items.size();
                boolean hasSelected = false;
                // The scan stops at the first selected item. An empty list leaves hasSelected
                // false, which sends control to the removal branch.
                for (int i = 0; i < itemCount; i++) {
                    if (fragment.items.get(i).selected) {
                        hasSelected = true;
                        break;
                    }
                }
                CountDownManager mgr = fragment.countDownManager;
                // The countdown callback is registered only while a manager exists, the fragment
                // is resumed and some item is selected. Otherwise the fragment's key is removed
                // from the manager's listeners.
                if (mgr != null && fragment.resumed && hasSelected) {
                    String key = fragment.getCountDownKey();
                    CountDownRefreshCallback cb = new CountDownRefreshCallback(fragment);
                    // A null or empty key is never registered, and in that case the manager is not
                    // started either.
                    if (!TextUtils.isEmpty(key)) {
                        // A key that is already present is logged as a duplicate and then replaced
                        // by put, so each key keeps only its newest callback.
                        if (mgr.listeners.containsKey(key)) {
                            String tag2 = CountDownManager.TAG;
                            StringBuilder dupSb = new StringBuilder();
                            byte[] decry = new byte[0];
                            byte[] k = new byte[] { 99, -116 };
                            int di = 0;
                            int ki = 0;
                            while (di < decry.length) {
                                if (ki >= 2) {
                                    ki = 0;
                                }
                                decry[di] ^= k[ki];
                                di++;
                                ki++;
                            }
                            Charset cs = StandardCharsets.UTF_8;
                            String dupMsg = new String(decry, cs);
                            dupSb.append(dupMsg);
                            dupSb.append(key);
                            String dupStr = dupSb.toString();
                            util.log.Logger2.logMessage(tag2, dupStr, true);
                        }
                        mgr.listeners.put(key, cb);
                        // The manager is started only when it is not already running, so repeated
                        // registrations do not start it twice.
                        if (!mgr.running) {
                            mgr.start();
                        }
                    }
                } else if (mgr != null) {
                    // Removal runs whenever any of the three registration conditions fails while a
                    // manager exists.
                    String key = fragment.getCountDownKey();
                    if (mgr.listeners.containsKey(key)) {
                        mgr.listeners.remove(key);
                    }
                }
                return;
            }
            case 7: {
                // The room's join result came in (PairObserver): its module group 1 is created now.
                ModuleHost proxy = (ModuleHost) this.target;
                proxy.manager.createGroup(1);
                return;
            }
            case 8: {
                Object runnable = this.target;
                int what = HeartbeatScheduler.HeartbeatHandler.WHAT_DEFAULT;
                // A BaseTask target is executed directly on the thread running this task. Any
                // other target is not executed.
                if (runnable instanceof BaseTask) {
                    ((BaseTask) runnable).execute();
                } else {
                    HeartbeatScheduler scheduler = HeartbeatScheduler.instance;
                    byte[] decry = new byte[0];
                    byte[] k = new byte[] { 97, 100 };
                    int di = 0;
                    int ki = 0;
                    while (di < decry.length) {
                        if (ki >= 2) {
                            ki = 0;
                        }
                        decry[di] ^= k[ki];
                        di++;
                        ki++;
                    }
                    Charset cs = StandardCharsets.UTF_8;
                    // The message and the target's text are built but not used.
                    new String(decry, cs);
                    Objects.toString(runnable);
                }
                return;
            }
            case 9: {
                Object owner = this.target;
                ((LVRTCLive) owner).beginLocalVideoOutput();
                return;
            }
            case 10: {
                RippleView rippleView = (RippleView) this.target;
                RippleView.stopRipple(rippleView);
                return;
            }
            default: {
                // Every kind not matched above lands here, so the target must be a
                // VideoMatchFragment whose presenter holds a view model.
                VideoMatchFragment frag = (VideoMatchFragment) this.target;
                MatchViewModel vm = frag.presenter.viewModel;
                // The view model is checked before it is handed to the callback, so a null one
                // fails here.
                Objects.requireNonNull(vm);
                MatchInfoCallback callback = new MatchInfoCallback(vm, false);
                StringRequest request = new StringRequest(callback);
                HttpManager manager = HttpManager.getInstance();
                // The request carries a MatchInfoCallback built from the view model and false, and
                // it is sent through the shared HttpManager instance.
                manager.send(request);
                return;
            }
        }
    }

    // Private methods
    /**
     * Opens the camera whose lens faces {@code lensFacing}.
     * <p>For the matching camera it requires a stream configuration map with YUV_420_888 output, stores the camera
     * id, frame-rate ranges, chosen preview size and sensor orientation, logs them, passes them to the preview
     * listener and then tries to open the camera. If a camera device or capture session already exists, it only
     * logs them. Camera access and null pointer errors are logged.
     */
    private void openCamera() {
        Camera2Controller ctl = (Camera2Controller) this.target;
        // The search runs only when neither a camera device nor a capture session exists.
        // Otherwise the else branch just logs both.
        if (ctl.cameraDevice == null && ctl.captureSession == null) {
            String serviceName = DecoderHolder.decodeString(new byte[0], new byte[0]);
            CameraManager manager = (CameraManager) ctl.context.getSystemService(serviceName);

            // If the system service lookup returns null, the search is skipped without any log.
            if (manager != null) {
                try {
                    String[] camIds = manager.getCameraIdList();
                    for (String curIdStr : camIds) {
                        // A cameraId of -1 is replaced with 0 before any comparison. It is then
                        // compared against each camera's LENS_FACING value, so 0 matches
                        // LENS_FACING_FRONT (0) and 1 matches LENS_FACING_BACK (1).
                        if (ctl.cameraId == -1) {
                            ctl.cameraId = 0;
                        }
                        CameraCharacteristics chars = manager.getCameraCharacteristics(curIdStr);
                        // The characteristics field is overwritten for every camera checked, so
                        // after a loop with no match it holds the values of the last camera
                        // listed.
                        ctl.characteristics = chars;
                        Integer facing = chars.get(CameraCharacteristics.LENS_FACING);
                        if (facing != null && facing.intValue() == ctl.cameraId) {
                            StreamConfigurationMap streamMap =
                                ctl.characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                            // A matching camera with no stream map, or without YUV output, ends
                            // the whole search instead of moving on to the next id.
                            if (streamMap == null) {
                                return;
                            }
                            // 35 is ImageFormat.YUV_420_888
                            boolean yuvSupported = streamMap.isOutputSupportedFor(35);
                            if (!yuvSupported) {
                                return;
                            }
                            Range<Integer>[] fpsRanges =
                                ctl.characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
                            ctl.fpsRanges = fpsRanges;
                            // Stores the system's string id of the matching camera, kept apart
                            // from the facing value held in cameraId.
                            ctl.cameraId3 = curIdStr;

                            Size[] outputSizes = streamMap.getOutputSizes(SurfaceTexture.class);
                            Size bestSize = PreviewSizes.chooseSize(
                                outputSizes, ctl.width, ctl.height);

                            int sizeWidth = bestSize.getWidth();
                            int recWidth = ctl.width;
                            // The flag ends true only when both the width and the height differ
                            // from the request. For example, a 1280x720 request with 960x540
                            // chosen gives true, while 1280x960 or 960x720 chosen gives false.
                            boolean isResReduced = recWidth != sizeWidth;

                            if (isResReduced) {
                                int recHeight = ctl.height;
                                int sizeHeight = bestSize.getHeight();
                                if (recHeight != sizeHeight) {
                                    isResReduced = true;
                                }
                                else {
                                    isResReduced = false;
                                }
                            }

                            int bestW = bestSize.getWidth();
                            ctl.previewWidth = bestW;
                            int bestH = bestSize.getHeight();
                            ctl.previewHeight = bestH;

                            Integer sensorRot = ctl.characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                            int rotVal = 0;
                            if (sensorRot != null) {
                                rotVal = sensorRot.intValue();
                            }
                            // A missing SENSOR_ORIENTATION is taken as 0.
                            ctl.rotation = rotVal;

                            StringBuilder sb = new StringBuilder();
                            sb.append(DecoderHolder.decodeString(new byte[0], new byte[0]));
                            sb.append(ctl.cameraId3);
                            sb.append(DecoderHolder.decodeString(new byte[0], new byte[0]));
                            sb.append(ctl.cameraId);
                            sb.append(DecoderHolder.decodeString(new byte[0], new byte[0]));
                            sb.append(ctl.previewWidth);
                            sb.append(DecoderHolder.decodeString(new byte[0], new byte[0]));
                            sb.append(ctl.previewHeight);
                            sb.append(DecoderHolder.decodeString(new byte[0], new byte[0]));
                            sb.append(ctl.rotation);
                            sb.append(DecoderHolder.decodeString(new byte[0], new byte[0]));
                            Range<Integer>[] fpsR = ctl.fpsRanges;
                            // The fps ranges are appended only when there is at least one.
                            // Otherwise a fixed text takes their place.
                            if (fpsR != null && fpsR.length > 0) {
                                String rangeStr = Arrays.toString(fpsR);
                                sb.append(rangeStr);
                            }
                            else {
                                String noRangesText = DecoderHolder.decodeString(new byte[0], new byte[0]);
                                sb.append(noRangesText);
                            }
                            ctl.log(sb.toString());
                            CameraBase.PreviewListener listener = ctl.previewListener;
                            // The listener gets the reduced flag, the preview size and the sensor
                            // rotation before the camera is opened.
                            if (listener != null) {
                                int pw = ctl.previewWidth;
                                int ph = ctl.previewHeight;
                                int so = ctl.rotation;
                                ((ListenerAdapter) listener).updateCaptureConfig(isResReduced, pw, ph, so);
                            }
                            // A successful open ends the method. A failed one lets the loop
                            // continue, so a later camera with the same facing can still be tried.
                            boolean opened = ctl.openCamera(manager);
                            if (opened) {
                                return;
                            }
                        }
                    }
                } catch (CameraAccessException e) {
                    // Access errors from the id list, from the characteristics lookups or from
                    // opening the camera end the search and are logged with their message.
                    e.printStackTrace();
                    StringBuilder sb = new StringBuilder();
                    String errPrefix = DecoderHolder.decodeString(new byte[0], new byte[0]);
                    sb.append(errPrefix);
                    String excMsg = e.getMessage();
                    sb.append(excMsg);
                    ctl.log(sb.toString());
                } catch (NullPointerException e) {
                    // A NullPointerException anywhere in the search, for example from a null
                    // chosen size, is caught and logged the same way.
                    e.printStackTrace();
                    StringBuilder sb = new StringBuilder();
                    String errPrefix2 = DecoderHolder.decodeString(new byte[0], new byte[0]);
                    sb.append(errPrefix2);
                    String excMsg2 = e.getMessage();
                    sb.append(excMsg2);
                    ctl.log(sb.toString());
                }
            }
        }
        else {
            // An existing device or session is logged instead of being reopened.
            StringBuilder sb = new StringBuilder();
            String prefixStr = DecoderHolder.decodeString(new byte[0], new byte[0]);
            sb.append(prefixStr);
            Object device = ctl.cameraDevice;
            sb.append(device);
            String midStr = DecoderHolder.decodeString(new byte[0], new byte[0]);
            sb.append(midStr);
            Object session = ctl.captureSession;
            sb.append(session);
            String logStr = sb.toString();
            ctl.log(logStr);
        }
    }
}
