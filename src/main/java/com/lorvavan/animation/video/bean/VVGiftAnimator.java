/*
 * Plays a video gift animation through the static VVGiftPlayerRuntime API and reports each outcome
 * to the listeners of the owning VVGiftAnimatorClient. playAnimation checks the device and
 * requires both the video and audio URLs. It then parses a renderer layout, picks hardware or
 * software decoding, pushes the layout and initializes the runtime with playEndCallback, retrying
 * once in software when a hardware init returns -20000 or lower. applyResult then sets up logo
 * overlays, starts playback and reports the play result, while playEndCallback reports when the
 * runtime calls back. The runtime is shared static state: the constructor and the ON_STOP and
 * ON_DESTROY handlers all release it.
 */
package com.lorvavan.animation.video.bean;

import app.text.ConvertHelper;
import app.text.UiHelper;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.animation.AnimationHost;
import app.animation.DebugLog;
import debug.DebugConfig;
import app.log.FileLogger;
import app.bridge.ChatUtils;
import util.BuilderHelper;
import app.util4.AppUtils;
import com.lorvavan.animation.video.DecodeType;
import com.lorvavan.animation.video.VVGiftAnimatorClient;
import com.lorvavan.animation.video.VVGiftAnimatorClient.AnimationCallback;
import com.dalbebex.dalbebex.runtime.VVGiftPlayerRuntime;

import codec.StringDecoder;

import render.HardwareSupport;
import app.media.LogoMatrix;

import event.AnimationEvent;
import decoding.DecodeOptions;

import app.decode.DecodeListener;
import app.decode.DecodeRequest;

import callback.EmptyAnimationCallback;
import app.render.RendererLayout;

import resource.TaskResource;

import app.payload.AnimationPayload;

import codec.DecoderHolder;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Holds per-play state (payload, layout, decode mode) that playAnimation writes and applyResult
 * and playEndCallback read; each playAnimation call overwrites payload, so later events report
 * against the most recent payload.
 */
public class VVGiftAnimator extends BaseVVGiftAnimator {
    public static final String logTag;
    /**
     * Shared by all instances: only the first constructed animator copies params.cancelable into
     * debugFlag, and later instances keep that first value because debugInitialized stays true.
     */
    public static boolean debugFlag;
    public static boolean debugInitialized;
    public EmptyAnimationCallback callback;
    /**
     * Set true by the constructor; playAnimation considers hardware decoding only while this is
     * true and otherwise forces software.
     */
    public boolean initialized;
    /**
     * Starts true, is recomputed before each initialization and cleared on the software retry; its
     * current value goes into every DecodeOptions event and into both runtime init calls.
     */
    public boolean useHardware = true;
    public AnimationPayload payload;
    public RendererLayout rendererLayout;
    /**
     * Passed to initializeWrapper on both init attempts; when the runtime calls onPlayEnd, a
     * nonzero status becomes DecodeOptions(1, 1004, 0, mode) and a zero status becomes
     * DecodeOptions(0, 0, 0, mode), both delivered through dispatchFailure with the current
     * payload.
     */
    public VVGiftPlayerRuntime.PlayEndCallback playEndCallback = new VVGiftPlayerRuntime.PlayEndCallback() {
        @Override
        public void onPlayEnd(int status, int errorCode, float progress, int frameIndex, float ratioX, float ratioY,
                              int width, int height, boolean hardware, boolean finished) {
            // Only status is read; the remaining arguments supplied by the runtime do not affect
            // which event is sent.
            if (status != 0) {
                AnimationEvent event = new DecodeOptions(1, 1004, 0, VVGiftAnimator.this.useHardware);
                // The runtime's status number travels in the event message so listeners can see
                // the code behind the 1004.
                event.message = ConvertHelper.concatIntString(status, "");
                VVGiftAnimator.this.dispatchFailure(VVGiftAnimator.this.payload, event);
                byte[] tagRaw = {};
                byte[] tagKey = {93, -84};
                for (int i = 0, j = 0; i < tagRaw.length; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    tagRaw[i] ^= tagKey[j];
                }
                String tag = new String(tagRaw, StandardCharsets.UTF_8);
                byte[] messageRaw = {};
                byte[] messageKey = {-10, 125};
                for (int i = 0, j = 0; i < messageRaw.length; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    messageRaw[i] ^= messageKey[j];
                }
                DebugLog.logMessage(tag, new String(messageRaw, StandardCharsets.UTF_8), true);
            } else {
                // A zero status also goes through dispatchFailure, so listeners tell the two cases
                // apart by the event's type and code fields (0 and 0 here).
                VVGiftAnimator.this.dispatchFailure(VVGiftAnimator.this.payload, new DecodeOptions(
                        0, 0, 0, VVGiftAnimator.this.useHardware));
                byte[] tagRaw = {};
                byte[] tagKey = {-66, 16};
                for (int i = 0, j = 0; i < tagRaw.length; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    tagRaw[i] ^= tagKey[j];
                }
                String tag = new String(tagRaw, StandardCharsets.UTF_8);
                byte[] messageRaw = {};
                byte[] messageKey = {113, 103};
                for (int i = 0, j = 0; i < messageRaw.length; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    messageRaw[i] ^= messageKey[j];
                }
                DebugLog.logIf(tag, new String(messageRaw, StandardCharsets.UTF_8), true);
            }

        }
    };

    static {
        String res;
        byte[] raw = new byte[0];
        byte[] key = new byte[]{87, -14};
        for (int i = 0, j = 0; i < raw.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            raw[i] ^= key[j];
        }
        res = new String(raw, StandardCharsets.UTF_8);
        logTag = res;
        // Both flags start false at class load so that the first constructor call, not class
        // loading, decides debugFlag.
        debugFlag = false;
        debugInitialized = false;
    }

    /**
     * Stores the callback, marks the instance initialized, sets the shared debug flag once, then
     * prepares the shared runtime for this animator.
     */
    public VVGiftAnimator(@NonNull AnimationHost.ViewParams params,
                          EmptyAnimationCallback callback) {
        this.callback = callback;
        this.initialized = true;
        if (!debugInitialized) {
            debugFlag = (params).cancelable;
            debugInitialized = true;
        }

        // Releasing here ends whatever the shared runtime still holds from an earlier animator
        // before this one sets the runtime's log path and later initializes it.
        VVGiftPlayerRuntime.releaseWrapper();
        VVGiftPlayerRuntime.setLogPath((params).tag);
    }

    @Override
    public void playAnimation(@NonNull AnimationPayload payload) {
        // Stored before any check so applyResult and playEndCallback, which read this field,
        // report against the same payload.
        this.payload = payload;
        // On an unsupported device a plain AnimationEvent with type 1 and code 1005 is sent and
        // nothing is initialized.
        if (!VVGiftPlayerRuntime.isValidDevice()) {
            this.sendEvent(payload, new AnimationEvent(1, 1005, 0));
            byte[] raw = {};
            byte[] key = {-18, -115};
            for (int i = 0, j = 0; i < raw.length; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                raw[i] ^= key[j];
            }
            DebugLog.logMessage(logTag, new String(raw, StandardCharsets.UTF_8), true);
        } else {
            boolean fromMobileCode = AppUtils.hasContent((String) payload.videoUrl);
            boolean fromSdPath = AppUtils.hasContent((String) payload.audioUrl);
            int errorCode;
            // Both URLs are required; worked cases: video missing gives 1002 (this also covers
            // both missing, since the video check decides), video present but audio missing gives
            // 1003.
            if (!fromMobileCode || !fromSdPath) {
                errorCode = fromMobileCode ? 1003 : 1002;
                this.sendEvent(payload, new DecodeOptions(1, errorCode, 0, this.useHardware));
                byte[] raw = {};
                byte[] key = {53, 92};
                for (int i = 0, j = 0; i < raw.length; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    raw[i] ^= key[j];
                }
                DebugLog.logMessage(logTag, new String(raw, StandardCharsets.UTF_8), true);
            } else {
                // When parse returns null a default RendererLayout is used instead, so
                // rendererLayout is non-null for the rest of this method and applyRendererLayout
                // never takes its null branch from here.
                this.rendererLayout = RendererLayout.parse((String) payload.layoutConfig);
                if (this.rendererLayout == null) {
                    this.rendererLayout = new RendererLayout();
                    byte[] raw = {};
                    byte[] key = {32, -46};
                    for (int i = 0, j = 0; i < raw.length; i++, j++) {
                        if (j >= 2) {
                            j = 0;
                        }
                        raw[i] ^= key[j];
                    }
                    DebugLog.logIf(logTag, new String(raw, StandardCharsets.UTF_8), true);
                } else {
                    byte[] raw = {};
                    byte[] key = {38, -32};
                    for (int i = 0, j = 0; i < raw.length; i++, j++) {
                        if (j >= 2) {
                            j = 0;
                        }
                        raw[i] ^= key[j];
                    }
                    DebugLog.logIf(logTag, new String(raw, StandardCharsets.UTF_8), true);
                }

                // These casts assume each payload field holds the shown type; a field of another
                // type throws ClassCastException here.
                String fromMobilePath = (String) payload.videoUrl;
                String fromSdPath2 = (String) payload.audioUrl;
                String logoConfig = (String) payload.logoConfig;
                List cacheDir = (List) payload.logoImages;
                DecodeType decodeType = (DecodeType) payload.decodeType;
                String path = (String) payload.extra;
                // Hardware decoding needs all three: initialized true, the payload asking for
                // DecodeType.HARD, and HardwareSupport reporting support; anything else selects
                // software.
                if (this.initialized) {
                    this.useHardware = decodeType == DecodeType.HARD && HardwareSupport.isSupported();
                } else {
                    this.useHardware = false;
                }

                // Called before each initializeWrapper call, here and in the retry path, so every
                // initialization follows a fresh layout push.
                this.applyRendererLayout();
                // useHardware fills both boolean arguments, the one after the video path and the
                // one after the audio path, so both take the same mode.
                errorCode = VVGiftPlayerRuntime.initializeWrapper(debugFlag, fromMobilePath,
                        this.useHardware, fromSdPath2, this.useHardware, path, this.playEndCallback);

                StringBuilder builder = new StringBuilder();
                StringDecoder decoder = DecoderHolder.decoder;
                BuilderHelper.decodeAppendInt(decoder, new byte[]{}, new byte[]{}, builder, errorCode);
                DebugLog.logIf(logTag,
                        builder.append(decoder.decode(new byte[]{}, new byte[]{})).append(this.useHardware).toString(), true);

                // Only a hardware init returning -20000 or lower triggers the one software retry;
                // for example -20001 with useHardware true retries, while -19999, or any code in
                // software mode, goes straight to applyResult.
                if (this.useHardware && errorCode <= -20000) {
                    // Hardware decoding failed to initialize: notify listeners and retry in software.
                    DecodeOptions fallbackEvent = new DecodeOptions(1, errorCode, 67000, true);
                    AnimationPayload currentPayload = this.payload;
                    AnimationCallback cb = (AnimationCallback) this.callback;
                    if (cb != null) {
                        VVGiftAnimatorClient client = cb.owner;
                        DecodeRequest decodeRequest = VVGiftAnimatorClient.castToAnimationEvent(client,
                                currentPayload.target);
                        // Listeners are looked up twice, once with null and once with
                        // client.listenerRef, and each non-null result is notified;
                        // dispatchFailure and the play-success path use the same pair of lookups.
                        DecodeListener listener = client.resolveListener(null);
                        if (listener != null) {
                            listener.onFallback(decodeRequest, fallbackEvent);
                        }

                        listener = client.resolveListener(client.listenerRef);
                        if (listener != null) {
                            listener.onFallback(decodeRequest, fallbackEvent);
                        }
                    }
                    // Clearing useHardware before the retry makes the layout push, the second init
                    // and every later event report software mode.
                    this.useHardware = false;
                    this.applyRendererLayout();
                    errorCode = VVGiftPlayerRuntime.initializeWrapper(debugFlag, fromMobilePath,
                            this.useHardware, fromSdPath2, this.useHardware, path, this.playEndCallback);

                    // The retry code goes to applyResult with useHardware now false, so a second
                    // failure is reported as an ordinary DecodeOptions(1, 1006, 0, false) rather
                    // than another fallback.
                    this.applyResult(errorCode, logoConfig, cacheDir);
                    StringBuilder retryBuilder = new StringBuilder();
                    BuilderHelper.decodeAppendInt(decoder, new byte[]{}, new byte[]{}, retryBuilder, errorCode);
                    String retryMessage = retryBuilder.append(decoder.decode(new byte[]{}, new byte[]{}))
                            .append(this.useHardware)
                            .toString();
                    if (DebugConfig.verbose) {
                        DebugLog.formatTag(logTag);
                    }
                    // The retry outcome is written through FileLogger with the formatted tag, not
                    // through DebugLog.logIf as the first attempt was.
                    FileLogger.logTaggedAlt(DebugLog.formatTag(logTag), retryMessage);
                } else {
                    // Success, or any failure outside the hardware fallback case, is handled
                    // directly by applyResult.
                    this.applyResult(errorCode, logoConfig, cacheDir);
                }

            }
        }
    }

    /**
     * Turns the payload's target into a DecodeRequest via the callback's owning client and lets
     * that client notify its listeners; nothing is sent when callback is null, and listener lookup
     * is left to the client.
     */
    public void sendEvent(AnimationPayload payload, AnimationEvent animationEvent) {
        if (this.callback != null) {
            // The cast requires the callback to be an AnimationCallback; any other
            // EmptyAnimationCallback subtype throws ClassCastException here.
            AnimationCallback cb = (AnimationCallback) this.callback;
            VVGiftAnimatorClient client = cb.owner;
            DecodeRequest decodeRequest = VVGiftAnimatorClient.castToAnimationEvent(client,
                    payload.target);
            client.notifyListeners(decodeRequest, animationEvent);
        }

    }

    /**
     * Calls onFailure on up to two listeners, the one resolved with null and the one resolved with
     * listenerRef; if both lookups return the same listener it is called twice, and nothing
     * happens when callback is null.
     */
    public void dispatchFailure(AnimationPayload payload, AnimationEvent animationEvent) {
        if (this.callback != null) {
            AnimationCallback cb = (AnimationCallback) this.callback;
            VVGiftAnimatorClient client = cb.owner;
            DecodeRequest decodeRequest = VVGiftAnimatorClient.castToAnimationEvent(client,
                    payload.target);
            DecodeListener listener = client.resolveListener(null);
            if (listener != null) {
                listener.onFailure(decodeRequest, animationEvent);
            }

            listener = client.resolveListener(client.listenerRef);
            if (listener != null) {
                listener.onFailure(decodeRequest, animationEvent);
            }
        }

    }

    public final void applyRendererLayout() {
        if (this.rendererLayout == null) {
            // With no layout the runtime gets -1 for gravity and alignment, zero offsets and scale
            // 1.0.
            VVGiftPlayerRuntime.setRendererLayoutParams(-1, 0.0F, 0.0F, -1, 1.0F);
        } else {
            VVGiftPlayerRuntime.setRendererLayoutParams(
                    this.rendererLayout.gravity,
                    this.rendererLayout.offsetX,
                    this.rendererLayout.offsetY,
                    this.rendererLayout.alignment
                    , this.rendererLayout.scale);
        }

    }

    /**
     * Only a zero init code proceeds to logos and playback; any other code is reported as a 1006
     * event and the runtime is not started.
     */
    public final void applyResult(int resultCode, String taskResources, List<TaskResource> barResource) {
        if (resultCode == 0) {
            LogoMatrix matrix = new LogoMatrix();
            // Logo overlays are attempted only when the logo config text is non-empty, loads with
            // result 0, yields at least one name, and a resource list is present.
            if (!TextUtils.isEmpty(taskResources) && matrix.load(taskResources) == 0
                    && matrix.names != null && matrix.names.size() > 0 && barResource != null) {
                for (int i = 0, size = barResource.size(); i < size; ++i) {
                    TaskResource taskResource = barResource.get(i);
                    if (taskResource != null && !TextUtils.isEmpty(null) && taskResource.image != null) {
                        int index = matrix.names.indexOf(null);
                        // A name not found in matrix.names (index -1) skips both runtime calls and
                        // only logs.
                        if (index >= 0) {
                            // matrix.x, y, width and height are passed unchanged for every logo,
                            // while alpha and extra are picked by the matched index.
                            int first = VVGiftPlayerRuntime.setLogoMatrix(
                                    matrix.names.get(index),
                                    matrix.x,
                                    matrix.y,
                                    matrix.width,
                                    matrix.height,
                                    matrix.alphas.get(index).intValue(),
                                    matrix.extras.get(index));

                            int second = VVGiftPlayerRuntime.setLogoImage(matrix.names.get(index),
                                    taskResource.image,
                                    null);

                            StringBuilder builder = new StringBuilder();
                            StringDecoder decoder = DecoderHolder.decoder;
                            UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{24, 76}, builder, null);
                            BuilderHelper.decodeAppendInt(decoder, new byte[]{}, new byte[]{}, builder, first);
                            DebugLog.logIf(logTag,
                                    ChatUtils.appendDecodedNumber(decoder, new byte[]{}, new byte[]{},
                                            builder, second),
                                    true);
                        } else {
                            byte[] raw = {};
                            byte[] key = {-30, 24};
                            for (int k = 0, j = 0; k < raw.length; k++, j++) {
                                if (j >= 2) {
                                    j = 0;
                                }
                                raw[k] ^= key[j];
                            }
                            byte[] suffixRaw = {};
                            byte[] suffixKey = {99, -70};
                            StringBuilder builder = new StringBuilder()
                                    .append(new String(raw, StandardCharsets.UTF_8))
                                    .append((String) null);
                            for (int k = 0, j = 0; k < suffixRaw.length; k++, j++) {
                                if (j >= 2) {
                                    j = 0;
                                }
                                suffixRaw[k] ^= suffixKey[j];
                            }
                            DebugLog.logMessage(logTag,
                                    builder.append(new String(suffixRaw, StandardCharsets.UTF_8)).toString(),
                                    true);
                        }
                    }
                }

            }

            // Playback starts whether or not any logo was applied; a nonzero result becomes
            // DecodeOptions(1, 1006, 0, mode) with the result number in the message.
            int playResult = VVGiftPlayerRuntime.playWrapper();
            if (playResult != 0) {
                AnimationEvent event = new DecodeOptions(1, 1006, 0, this.useHardware);
                event.message = ConvertHelper.concatIntString(playResult, "");
                this.sendEvent(this.payload, event);
                byte[] raw = {};
                byte[] key = {80, 109};
                for (int i = 0, j = 0; i < raw.length; i++, j++) {
                    if (j >= key.length) {
                        j = 0;
                    }
                    raw[i] ^= key[j];
                }
                DebugLog.logMessage(
                        logTag,
                        (new StringBuilder())
                                .append(new String(raw, StandardCharsets.UTF_8))
                                .append(playResult)
                                .toString()
                        , true);
            } else {
                // On a zero play result the same two listener lookups are made, and each listener
                // found receives onCancel with the request.
                AnimationPayload currentPayload = this.payload;
                AnimationCallback callback = (AnimationCallback) this.callback;
                if (callback != null) {
                    VVGiftAnimatorClient client = callback.owner;
                    DecodeRequest decodeRequest = VVGiftAnimatorClient.castToAnimationEvent(client,
                            currentPayload.target);
                    DecodeListener listener = client.resolveListener(null);
                    if (listener != null) {
                        listener.onCancel(decodeRequest);
                    }

                    listener = client.resolveListener(client.listenerRef);
                    if (listener != null) {
                        listener.onCancel(decodeRequest);
                    }
                }

                byte[] raw = {};
                byte[] key = {-124, -21};
                for (int i = 0, j = 0; i < raw.length; i++, j++) {
                    if (j >= key.length) {
                        j = 0;
                    }
                    raw[i] ^= key[j];
                }
                DebugLog.logIf(logTag, (new StringBuilder())
                        .append(new String(raw, StandardCharsets.UTF_8))
                        .append(playResult).toString(), true);
            }
        } else {
            // Uses the same -20000 threshold as the fallback: for example -20500 in hardware mode
            // gives DecodeOptions(1, 1006, 67000, true), while -5 gives DecodeOptions(1, 1006, 0,
            // mode); both carry the code in the message.
            if (this.useHardware && resultCode <= -20000) {
                AnimationEvent event = new DecodeOptions(1, 1006, 67000, this.useHardware);
                event.message = ConvertHelper.concatIntString(resultCode, "");
                this.sendEvent(this.payload, event);
            } else {
                AnimationEvent event = new DecodeOptions(1, 1006, 0, this.useHardware);
                event.message = ConvertHelper.concatIntString(resultCode, "");
                this.sendEvent(this.payload, event);
            }

            byte[] raw = {};
            byte[] key = {62, -39};
            for (int i = 0, j = 0; i < raw.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                raw[i] ^= key[j];
            }
            DebugLog.logMessage(logTag, (new StringBuilder())
                    .append(new String(raw, StandardCharsets.UTF_8)).append(resultCode).toString(), true);
        }
    }

    /**
     * These handlers run only if this object is added as an observer to a Lifecycle; after a
     * release, playing again needs a new playAnimation call, which initializes the runtime anew.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        VVGiftPlayerRuntime.releaseWrapper();
    }

    /**
     * ON_STOP releases just as ON_DESTROY does, so a stopped host does not keep the shared runtime
     * held until it is destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        VVGiftPlayerRuntime.releaseWrapper();
    }
}
