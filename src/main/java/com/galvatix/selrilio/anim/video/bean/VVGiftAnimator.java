/*
 * Plays a gift animation through the static VVGiftPlayerRuntime player and reports outcomes to a
 * listener reached through the AnimCallback. play checks the device, confirms that both resource
 * files are downloaded, loads a layout config, picks hardware or software decoding, initialises
 * the runtime and passes control to setupLogosAndPlay, which binds logo images and starts
 * playback. If hardware initialisation returns -20000 or lower, play notifies onAnimStart and
 * reinitialises once with software decoding. The runtime is process-wide static state: the
 * constructor, onStop and onDestroy all release it, and playerCallback, handed to each
 * initialisation, forwards the runtime's onPlayEnd results as onAnimUpdate.
 */
package com.galvatix.selrilio.anim.video.bean;

import app.config3.AnimCallback;
import app.config3.FileConfig;
import tasks.SelriLioObserver;
import app.data.Dimensions;
import app.data.ExtendedDimensions;
import util.AppUtils;
import app.text.ConvertHelper;
import app.download2.DownloadManager2;
import app.log.FileLogger;
import ralmeno.ImageTask;
import util.log.Logger2;
import text.DecodeHelper;
import render.HardwareSupport;
import app.media.LogoMatrix;
import app.diagnostics2.LogCollector;
import app.util3.SettingsKeys;
import codec.DecoderHolder;
import codec.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.galvatix.selrilio.anim.video.VVGiftAnimatorClient;
import com.galvatix.selrilio.anim.video.VVGiftAnimatorClient.AnimatorBridge;
import com.dalbebex.dalbebex.runtime.VVGiftPlayerRuntime;
import com.dalbebex.dalbebex.runtime.VVGiftPlayerRuntime.PlayEndCallback;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives playback only through static VVGiftPlayerRuntime calls, so separate instances share one
 * underlying player and each release affects all of them.
 */
public class VVGiftAnimator extends BaseVVGiftAnimator {

    /**
     * Log tag for every message in this class, built once in the static block from a byte array
     * XORed with a repeating two-byte key.
     */
    public static final String TAG;
    /**
     * Process-wide flag passed as the first argument to every initializeWrapper call;
     * runtimeFlagLoaded makes sure it is read from SettingsKeys only once.
     */
    public static boolean runtimeFlag;
    public static boolean runtimeFlagLoaded;
    /**
     * Layout config for the current gift. play sets it from the file at info.resourceUrl, or to a
     * default FileConfig when loading returns null, before applyRendererLayout reads it.
     */
    public FileConfig fileConfig;
    /**
     * Gift being played; set first in play so that playerCallback and setupLogosAndPlay report
     * against it.
     */
    public VVGiftInfo giftInfo;
    /**
     * Decode mode of the last initialisation. It starts true, so the missing-files stop in play
     * reports true on a fresh instance, and otherwise reports the previous play's mode.
     */
    public boolean hardDecode = true;
    /**
     * Passed to each initializeWrapper call; it reports both outcomes of the runtime's play end
     * through onAnimUpdate, never onAnimStop.
     */
    public PlayEndCallback playerCallback = new PlayEndCallback() {
        @Override
        public void onPlayEnd(int result, int loopCount, float times, int left, float top, float width, int right, int bottom, boolean isLow, boolean leftShutdown) {
            // A non-zero result is a failure: the playback statistics are copied into the
            // dimensions, and the result code becomes the title through
            // ConvertHelper.concatIntString.
            if (result != 0) {
                boolean hard = VVGiftAnimator.this.hardDecode;
                ExtendedDimensions res = new ExtendedDimensions(1, 1004, 0, hard);
                // The play report (BigSelriLioManager.reportResult) reads these under the dimensions' names.
                res.maxLines = loopCount;
                res.scaleFactor = times;
                res.gravity = left;
                res.offsetX = top;
                res.offsetY = width;
                res.minWidth = right;
                res.minHeight = bottom;
                res.clipToBounds = isLow;
                res.animated = leftShutdown;
                res.title = ConvertHelper.concatIntString(result, "");
                VVGiftAnimator animator = VVGiftAnimator.this;
                animator.dispatchAnimUpdate(animator.giftInfo, res);
                // Tag and message are byte arrays XORed in place with a two-byte key whose index
                // wraps back to 0 at 2; this failure branch logs with logMessageAndFile, the
                // success branch with logMessage.
                byte[] tagBytes = {};
                byte[] tagKey = {104, 90};
                int tagIndex = 0;
                int tagKeyIndex = 0;
                while (tagIndex < tagBytes.length) {
                    if (tagKeyIndex >= 2) {
                        tagKeyIndex = 0;
                    }
                    tagBytes[tagIndex] ^= tagKey[tagKeyIndex];
                    tagIndex++;
                    tagKeyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String tag = new String(tagBytes, charset);
                byte[] msgBytes = {};
                byte[] msgKey = {120, 44};
                int msgIndex = 0;
                int msgKeyIndex = 0;
                while (msgIndex < msgBytes.length) {
                    if (msgKeyIndex >= 2) {
                        msgKeyIndex = 0;
                    }
                    msgBytes[msgIndex] ^= msgKey[msgKeyIndex];
                    msgIndex++;
                    msgKeyIndex++;
                }
                Charset msgCharset = StandardCharsets.UTF_8;
                Logger2.logMessageAndFile(tag, new String(msgBytes, msgCharset), true);
            } else {
                // Result 0 sends an update with zero codes and the current decode mode, and
                // carries no statistics.
                VVGiftAnimator animator = VVGiftAnimator.this;
                boolean hard = animator.hardDecode;
                ExtendedDimensions res = new ExtendedDimensions(0, 0, 0, hard);
                animator.dispatchAnimUpdate(animator.giftInfo, res);
                byte[] tagBytes = {};
                byte[] tagKey = {64, -125};
                int tagIndex = 0;
                int tagKeyIndex = 0;
                while (tagIndex < tagBytes.length) {
                    if (tagKeyIndex >= 2) {
                        tagKeyIndex = 0;
                    }
                    tagBytes[tagIndex] ^= tagKey[tagKeyIndex];
                    tagIndex++;
                    tagKeyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String tag = new String(tagBytes, charset);
                byte[] msgBytes = {};
                byte[] msgKey = {-41, -93};
                int msgIndex = 0;
                int msgKeyIndex = 0;
                while (msgIndex < msgBytes.length) {
                    if (msgKeyIndex >= 2) {
                        msgKeyIndex = 0;
                    }
                    msgBytes[msgIndex] ^= msgKey[msgKeyIndex];
                    msgIndex++;
                    msgKeyIndex++;
                }
                Charset msgCharset = StandardCharsets.UTF_8;
                Logger2.logMessage(tag, new String(msgBytes, msgCharset), true);
            }
        }
    };
    /**
     * Set by the constructor; when false, play forces software decoding whatever the gift's
     * decodeType is.
     */
    public boolean hardDecodeAllowed;
    /**
     * Route to the listener. Every dispatch casts it to AnimatorBridge, so any other
     * implementation throws ClassCastException, and null turns off all notifications.
     */
    public AnimCallback animCallback;

    static {
        // Runs once when the class initialises: builds TAG and clears both runtime flags.
        byte[] bs = {};
        byte[] key = {-35, -26};
        int length = bs.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bs[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        TAG = new String(bs, charset);
        runtimeFlag = false;
        runtimeFlagLoaded = false;
    }

    /**
     * Releases any player still held by the static runtime before pointing its log output at
     * LogCollector's directory, so each new animator starts from a released runtime.
     */
    public VVGiftAnimator(boolean hardDecodeAllowed, AnimCallback animCallback) {
        this.hardDecodeAllowed = hardDecodeAllowed;
        this.animCallback = animCallback;
        VVGiftPlayerRuntime.releaseWrapper();
        VVGiftPlayerRuntime.setLogPath(LogCollector.getLogDir());
        this.hardDecodeAllowed = hardDecodeAllowed;
        // Only the first instance in the process reads the setting; later instances reuse the
        // cached value even if the setting has since changed.
        if (!runtimeFlagLoaded) {
            runtimeFlag = SettingsKeys.getRuntimeFlag();
            runtimeFlagLoaded = true;
        }
    }

    /**
     * Entry point for one gift. Each failure before initialisation ends with onAnimStop and
     * returns; otherwise control continues in setupLogosAndPlay.
     */
    @Override
    public void play(@NonNull VVGiftInfo info) {
        this.giftInfo = info;
        // On an unsupported device it stops with code 1005 and returns before touching files or
        // the runtime.
        if (!VVGiftPlayerRuntime.isValidDevice()) {
            dispatchAnimEnd(info, new Dimensions(1, 1005, 0));
            String tag = VVGiftAnimator.TAG;
            byte[] bs = {};
            byte[] key = {-82, -97};
            int index = 0;
            int keyIndex = 0;
            while (index < bs.length) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                bs[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            Logger2.logMessageAndFile(tag, new String(bs, charset), true);
            return;
        }
        Context context = DownloadManager2.appContext;
        DownloadManager2 localDownloadManager = DownloadManager2.DownloadManagerHolder.INSTANCE;
        // Both the main resource (resourceKey) and the image zip (resourceName) must be
        // downloaded; if either is missing, play falls through to the stop at the end.
        boolean hasMain = localDownloadManager.hasFiles(info.resourceKey);
        boolean hasImgZip = localDownloadManager.hasFiles(info.resourceName);
        if (hasMain && hasImgZip) {
            // A config that is missing or fails to load is replaced by a default FileConfig, so
            // from here on fileConfig is non-null and applyRendererLayout never takes its
            // no-config branch during play.
            if ((fileConfig = FileConfig.loadFromFile(info.resourceUrl)) == null) {
                fileConfig = new FileConfig();
                String tag = VVGiftAnimator.TAG;
                byte[] bs = {};
                byte[] key = {30, -89};
                int index = 0;
                int keyIndex = 0;
                while (index < bs.length) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    bs[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                Logger2.logMessage(tag, new String(bs, charset), true);
            } else {
                String tag = VVGiftAnimator.TAG;
                byte[] bs = {};
                byte[] key = {113, 56};
                int index = 0;
                int keyIndex = 0;
                while (index < bs.length) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    bs[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                Logger2.logMessage(tag, new String(bs, charset), true);
            }
            String mainPath = info.resourceKey;
            String imgZipPath = info.resourceName;
            // resourcePath is the logo config handed to setupLogosAndPlay, and info.tasks supplies
            // the bitmaps to bind to it.
            String logoConfig = info.resourcePath;
            List<ImageTask> imageGroups = info.tasks;
            VVGiftInfo.DecodeType decodeType = info.decodeType;
            String extraParams = info.extraParams;
            // Hardware decoding needs all three conditions: permission from the constructor, a
            // HARD decodeType and HardwareSupport.isSupported(). For example, permission with a
            // HARD gift on unsupported hardware gives software decoding.
            if (hardDecodeAllowed) {
                this.hardDecode = decodeType == VVGiftInfo.DecodeType.HARD && HardwareSupport.isSupported();
            } else {
                this.hardDecode = false;
            }
            // Layout is pushed to the runtime before each initializeWrapper call, here and again
            // before the retry.
            applyRendererLayout();
            boolean flag = VVGiftAnimator.runtimeFlag;
            boolean hard = this.hardDecode;
            // The same decode choice is passed for both the main path and the image-zip path, and
            // playerCallback is registered for this gift.
            int initResult = VVGiftPlayerRuntime.initializeWrapper(flag, mainPath, hard, imgZipPath, hard, extraParams, playerCallback);
            // Logs the init result followed by the chosen decode mode.
            String tag = VVGiftAnimator.TAG;
            StringBuilder builder = new StringBuilder();
            byte[] bs = {};
            StringDecoder decoder = DecoderHolder.decoder;
            DecodeHelper.appendDecodedValue(decoder, bs, new byte[]{}, builder, initResult);
            Logger2.logMessage(tag, builder.append(decoder.decode(new byte[]{}, new byte[]{})).append(this.hardDecode).toString(), true);
            // Hardware initialisation failed: report it and retry with software decoding
            if (this.hardDecode && initResult <= -20000) {
                // The failed hardware attempt is reported through onAnimStart, not onAnimStop,
                // because play goes on to retry; the dimensions carry initResult and true for the
                // hardware mode that failed.
                ExtendedDimensions fallback = new ExtendedDimensions(1, initResult, 67000, true);
                VVGiftInfo current = this.giftInfo;
                AnimCallback callback = this.animCallback;
                if (callback != null) {
                    AnimatorBridge bridge = (AnimatorBridge) callback;
                    VVGiftAnimatorClient client = bridge.getInstance();
                    // Uses the same listener route as dispatchAnimEnd, but calls onAnimStart.
                    SelriLioObserver listener = VVGiftAnimatorClient.resolveListener(client, client.listenerRef);
                    if (listener != null) {
                        listener.onAnimStart(VVGiftAnimatorClient.toAnimInfo(bridge.getInstance(), current.pageInfo), fallback);
                    }
                }
                // Switches to software before re-applying the layout and reinitialising, so the
                // retry and everything setupLogosAndPlay reports carry hardDecode false. There is
                // only one retry, and its result goes to setupLogosAndPlay even when it is
                // non-zero.
                this.hardDecode = false;
                applyRendererLayout();
                boolean retryFlag = VVGiftAnimator.runtimeFlag;
                boolean retryHard = this.hardDecode;
                int retryResult = VVGiftPlayerRuntime.initializeWrapper(retryFlag, mainPath, retryHard, imgZipPath, retryHard, extraParams, playerCallback);
                setupLogosAndPlay(retryResult, logoConfig, imageGroups);
                StringBuilder retryBuilder = new StringBuilder();
                DecodeHelper.appendDecodedValue(decoder,
                        new byte[]{}, new byte[]{}, retryBuilder, retryResult);
                String retryMessage = retryBuilder.append(decoder.decode(new byte[]{}, new byte[]{})).append(this.hardDecode).toString();
                // The retry result is logged through FileLogger; Logger2.formatTag is called only
                // when AppUtils.isDebug is set.
                if (AppUtils.isDebug) {
                    Logger2.formatTag(tag);
                }
                FileLogger.logTaggedAlt(tag, retryMessage);
            } else {
                // Initialisation succeeded, or it failed in a way that does not trigger the
                // fallback (software mode, or a code above -20000); setupLogosAndPlay handles both
                // cases.
                setupLogosAndPlay(initResult, logoConfig, imageGroups);
            }
            return;
        }
        // For missing files, the code is 1002 when the main resource is absent and 1003 when only
        // the image zip is absent; for example, hasMain true with hasImgZip false gives 1003.
        int code = hasMain ? 1003 : 1002;
        boolean hard = this.hardDecode;
        dispatchAnimEnd(info, new ExtendedDimensions(1, code, 0, hard));
        String tag = VVGiftAnimator.TAG;
        byte[] bs = {};
        byte[] key = {39, -114};
        int index = 0;
        int keyIndex = 0;
        while (index < bs.length) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            bs[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        Logger2.logMessageAndFile(tag, new String(bs, charset), true);
    }

    /**
     * Sends onAnimStop with msg for info's pageInfo, converted by VVGiftAnimatorClient.toAnimInfo.
     * Nothing is sent when animCallback or the resolved listener is null, and info is dereferenced
     * only after both checks pass.
     */
    public void dispatchAnimEnd(VVGiftInfo info, Dimensions msg) {
        AnimCallback callback = this.animCallback;
        if (callback != null) {
            AnimatorBridge bridge = (AnimatorBridge) callback;
            VVGiftAnimatorClient client = bridge.getInstance();
            SelriLioObserver listener = VVGiftAnimatorClient.resolveListener(client, client.listenerRef);
            if (listener != null) {
                listener.onAnimStop(VVGiftAnimatorClient.toAnimInfo(bridge.getInstance(), info.pageInfo), msg);
            }
        }
    }

    /**
     * Same route as dispatchAnimEnd but calls onAnimUpdate; playerCallback uses it for both
     * success and failure.
     */
    public void dispatchAnimUpdate(VVGiftInfo info, Dimensions msg) {
        AnimCallback callback = this.animCallback;
        if (callback != null) {
            AnimatorBridge bridge = (AnimatorBridge) callback;
            VVGiftAnimatorClient client = bridge.getInstance();
            SelriLioObserver listener = VVGiftAnimatorClient.resolveListener(client, client.listenerRef);
            if (listener != null) {
                listener.onAnimUpdate(VVGiftAnimatorClient.toAnimInfo(bridge.getInstance(), info.pageInfo), msg);
            }
        }
    }

    /**
     * Pushes fileConfig's index, x, y, zIndex and scale to the renderer. With no config it sends
     * -1, 0, 0, -1 and scale 1.0.
     */
    public final void applyRendererLayout() {
        FileConfig config = this.fileConfig;
        if (config == null) {
            VVGiftPlayerRuntime.setRendererLayoutParams(-1, 0.0F, 0.0F, -1, 1.0F);
        } else {
            VVGiftPlayerRuntime.setRendererLayoutParams(config.index, config.x, config.y, config.zIndex, config.scale);
        }
    }

    /**
     * Takes one init result. On 0 it binds logo images and starts playback; otherwise it stops
     * with code 1006 and the init result as title. play calls it once per gift, with either the
     * first init result or the software retry's.
     */
    public final void setupLogosAndPlay(int initResult, String logoConfig, List<ImageTask> imageGroups) {
        if (initResult == 0) {
            LogoMatrix localLogoMatrix = new LogoMatrix();
            // Logos are bound only when logoConfig is non-empty and LogoMatrix.load returns 0;
            // otherwise playback starts without them.
            if (!TextUtils.isEmpty(logoConfig) && localLogoMatrix.load(logoConfig) == 0) {
                ArrayList<String> names = localLogoMatrix.names;
                if (names != null && names.size() > 0 && imageGroups != null) {
                    int size = imageGroups.size();
                    for (int groupIndex = 0; groupIndex < size; groupIndex++) {
                        ImageTask task = imageGroups.get(groupIndex);
                        // Tasks that are null, have an empty key or have no bitmap are skipped
                        // without a log line.
                        if (task != null && !TextUtils.isEmpty(task.key) && task.bitmap != null) {
                            // Matches a task to a logo slot by key, and alphas and extras are read
                            // at the same position, so they must be index-aligned with names. For
                            // example, names [a, b] and task key b give position 1, alphas.get(1)
                            // and extras.get(1).
                            int position = localLogoMatrix.names.indexOf(task.key);
                            if (position >= 0) {
                                // The slot's geometry is set before its image. Both result codes
                                // are logged, but neither one stops playback.
                                int matrixResult = VVGiftPlayerRuntime.setLogoMatrix(localLogoMatrix.names.get(position), localLogoMatrix.x, localLogoMatrix.y,
                                        localLogoMatrix.width, localLogoMatrix.height, localLogoMatrix.alphas.get(position).intValue(), localLogoMatrix.extras.get(position));
                                int imageResult = VVGiftPlayerRuntime.setLogoImage(localLogoMatrix.names.get(position), task.bitmap, task.imageMode);
                                String tag = VVGiftAnimator.TAG;
                                StringBuilder builder = new StringBuilder();
                                byte[] bs = {};
                                StringDecoder decoder = DecoderHolder.decoder;
                                builder.append(decoder.decode(bs, new byte[]{}));
                                builder.append(task.key);
                                DecodeHelper.appendDecodedValue(decoder, new byte[]{}, new byte[]{}, builder,
                                        matrixResult);
                                Logger2.logMessage(tag,
                                        DecodeHelper.appendDecodedValue(decoder, new byte[]{}, new byte[]{}, builder,
                                        imageResult), true);
                            } else {
                                // A key with no slot in the matrix is logged with the key and
                                // skipped.
                                String tag = VVGiftAnimator.TAG;
                                StringBuilder builder = new StringBuilder();
                                byte[] bs = {};
                                byte[] key = {25, 97};
                                int keyIndex = 0;
                                int index = 0;
                                while (index < bs.length) {
                                    if (keyIndex >= 2) {
                                        keyIndex = 0;
                                    }
                                    bs[index] ^= key[keyIndex];
                                    index++;
                                    keyIndex++;
                                }
                                Charset charset = StandardCharsets.UTF_8;
                                StringBuilder message = builder.append(new String(bs, charset)).append(task.key);
                                byte[] suffixBytes = {};
                                byte[] suffixKey = {88, -41};
                                int suffixIndex = 0;
                                int suffixKeyIndex = 0;
                                while (suffixIndex < suffixBytes.length) {
                                    if (suffixKeyIndex >= 2) {
                                        suffixKeyIndex = 0;
                                    }
                                    suffixBytes[suffixIndex] ^= suffixKey[suffixKeyIndex];
                                    suffixIndex++;
                                    suffixKeyIndex++;
                                }
                                Charset suffixCharset = StandardCharsets.UTF_8;
                                Logger2.logMessageAndFile(tag, message.append(new String(suffixBytes, suffixCharset)).toString(), true);
                            }
                        }
                    }
                }
            }
            // Playback starts whether or not any logo was bound.
            int playResult = VVGiftPlayerRuntime.playWrapper();
            // A non-zero play result stops with code 1006 and the play result as title.
            if (playResult != 0) {
                boolean hard = this.hardDecode;
                int index = 0;
                Dimensions msg = new ExtendedDimensions(1, 1006, 0, hard);
                msg.title = ConvertHelper.concatIntString(playResult, "");
                dispatchAnimEnd(this.giftInfo, msg);
                String tag = VVGiftAnimator.TAG;
                StringBuilder builder = new StringBuilder();
                byte[] bs = {};
                byte[] key = {-122, 94};
                int length = bs.length;
                int keyLength = key.length;
                int keyIndex = 0;
                while (index < length) {
                    if (keyIndex >= keyLength) {
                        keyIndex = 0;
                    }
                    bs[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                Logger2.logMessageAndFile(tag, builder.append(new String(bs, charset)).append(playResult).toString(), true);
            } else {
                // On 0 the listener gets onAnimEnd as soon as playWrapper returns; the runtime's
                // own play end arrives separately through playerCallback as onAnimUpdate.
                VVGiftInfo current = this.giftInfo;
                AnimCallback callback = this.animCallback;
                if (callback != null) {
                    AnimatorBridge bridge = (AnimatorBridge) callback;
                    VVGiftAnimatorClient client = bridge.getInstance();
                    SelriLioObserver listener = VVGiftAnimatorClient.resolveListener(client, client.listenerRef);
                    if (listener != null) {
                        listener.onAnimEnd(VVGiftAnimatorClient.toAnimInfo(bridge.getInstance(), current.pageInfo));
                    }
                }
                String tag = VVGiftAnimator.TAG;
                StringBuilder builder = new StringBuilder();
                byte[] bs = {};
                byte[] key = {-127, -13};
                int length = bs.length;
                int keyLength = key.length;
                int index = 0;
                int keyIndex = 0;
                while (index < length) {
                    if (keyIndex >= keyLength) {
                        keyIndex = 0;
                    }
                    bs[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                Logger2.logMessage(tag, builder.append(new String(bs, charset)).append(playResult).toString(), true);
            }
        } else {
            boolean hard = this.hardDecode;
            // On init failure, a hardware failure at -20000 or below passes 67000 as the third
            // dimension value, and any other failure passes 0; both stop with 1006 and initResult
            // as title.
            if (hard && initResult <= -20000) {
                Dimensions msg = new ExtendedDimensions(1, 1006, 67000, hard);
                msg.title = ConvertHelper.concatIntString(initResult, "");
                dispatchAnimEnd(this.giftInfo, msg);
            } else {
                Dimensions msg = new ExtendedDimensions(1, 1006, 0, hard);
                msg.title = ConvertHelper.concatIntString(initResult, "");
                dispatchAnimEnd(this.giftInfo, msg);
            }
            String tag = VVGiftAnimator.TAG;
            StringBuilder builder = new StringBuilder();
            byte[] bs = {};
            byte[] key = {-71, -87};
            int length = bs.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                bs[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            Logger2.logMessageAndFile(tag, builder.append(new String(bs, charset)).append(initResult).toString(), true);
        }
    }

    /**
     * Lifecycle hooks: ON_STOP and ON_DESTROY both release the static runtime, so a later play
     * must initialise it again through initializeWrapper.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        VVGiftPlayerRuntime.releaseWrapper();
    }

    /**
     * A stop followed by a destroy calls releaseWrapper twice.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        VVGiftPlayerRuntime.releaseWrapper();
    }
}
