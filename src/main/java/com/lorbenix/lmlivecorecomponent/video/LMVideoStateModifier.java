/*
 * Holds pending mirror and rotation settings for a video stream and pushes them to the render
 * controllers. Setters may run on any thread: they update fields under the instance lock and bump
 * a change counter. snapshotIfNeed copies the fields into a new instance and clears the counter,
 * or returns null when nothing changed since the last snapshot. apply then sends the input mirror
 * to the source object, and sends rotation, a sticker mirror and a crop mirror to the effect. The
 * crop mirror combines the input and output flips, and each render result is logged.
 */
package com.lorbenix.lmlivecorecomponent.video;

import app.text.UiHelper;

import android.text.TextUtils;

import com.lorbenix.lmlivecorecomponent.LMLiveLog;
import com.lorbenix.lmlivecorecomponent.render.LMRenderController;
import com.lorbenix.lmlivecorecomponent.render.LMRenderEffectController;
import com.lorbenix.lmlivecorecomponent.render.LMRenderObjectController;

import java.nio.charset.StandardCharsets;

/*
 * 视频修改参数
 */
public final class LMVideoStateModifier {

    /**
     * Counts setter and refresh calls since the last successful snapshot. A value above zero is
     * what makes snapshotIfNeed produce a copy, and the copy keeps the count it had.
     */
    private int mModifyCount;

    /*
    输出翻转
    */
    private boolean mIsOutputVerticalMirror;
    /**
     * The output flags are never sent on their own; apply only uses them to invert the matching
     * input flag for the crop filter.
     */
    private boolean mIsOutputHorizontalMirror;

    /*
    输入翻转
    */
    private int mInputRotation;
    /**
     * The input flags go to the source object and the sticker filter, and mInputRotation goes to
     * the RGBA filter unchanged, with no range check.
     */
    private boolean mIsInputVerticalMirror;
    private boolean mIsInputHorizontalMirror;

    /**
     * Leaves every flag false, the rotation 0 and the counter 0, so a fresh instance yields null
     * from snapshotIfNeed until a setter runs.
     */
    public LMVideoStateModifier() {

    }

    /**
     * Takes horizontal first, then vertical. Both are stored with the counter bump under one lock,
     * so a snapshot, which copies under the same lock, never sees only one of them updated.
     */
    public void setOutputMirror(boolean isOutputHorizontalMirror, boolean isOutputVericalMirror) {
        synchronized (this) {
            mIsOutputVerticalMirror = isOutputVericalMirror;
            mIsOutputHorizontalMirror = isOutputHorizontalMirror;
            mModifyCount++;
        }
    }

    /**
     * Replaces all three input values at once and counts as one modification, even when the new
     * values equal the current ones.
     */
    public void setInputMirror(boolean isHorizontalMirror, boolean isVericalMirror, int rotation) {
        synchronized (this) {
            mIsInputVerticalMirror = isVericalMirror;
            mIsInputHorizontalMirror = isHorizontalMirror;
            mInputRotation = rotation;
            mModifyCount++;
        }
    }

    /*
    刷新画面
     */
    public void notifyRefreshOnly() {
        // Bumps the counter without changing any value, so the next snapshotIfNeed returns a copy
        // of the current settings and apply re-sends them.
        synchronized (this) {
            mModifyCount++;
        }
    }

    /**
     * Does a quick unlocked check, then checks again under the lock, because another caller may
     * have taken the snapshot in between. The copy is built and the counter cleared inside the
     * same lock, so each pending change is handed out once; returns null when none is pending.
     */
    public LMVideoStateModifier snapshotIfNeed() {
        if (mModifyCount > 0) {
            synchronized (this) {
                if (this.mModifyCount > 0) {
                    LMVideoStateModifier copy = new LMVideoStateModifier();
                    copy.mModifyCount = mModifyCount;
                    copy.mIsOutputVerticalMirror = mIsOutputVerticalMirror;
                    copy.mIsOutputHorizontalMirror = mIsOutputHorizontalMirror;
                    copy.mInputRotation = mInputRotation;
                    copy.mIsInputVerticalMirror = mIsInputVerticalMirror;
                    copy.mIsInputHorizontalMirror = mIsInputHorizontalMirror;
                    mModifyCount = 0;
                    return copy;
                }
            }
        }
        return null;
    }

    /**
     * Reads the fields without locking; the copy from snapshotIfNeed is a separate object that
     * later setters do not change. Returns -1 only for a null controller and 0 otherwise, even
     * when a render call fails, since failures are only logged.
     */
    public int apply(LMRenderController renderController, String videoEffectId, String videoSourceId) {
        if (renderController == null) {
            return -1;
        }

        LMRenderObjectController renderObjectController = renderController.getRenderObjectController();
        // This step is skipped when the object controller is missing or the source id is null or
        // empty; the effect steps below still run.
        if (renderObjectController != null && !TextUtils.isEmpty(videoSourceId)) {
            int result = renderObjectController.setObjectMirror(videoSourceId, mIsInputHorizontalMirror, mIsInputVerticalMirror);
            if (result != 0) {
                // Log text is stored as bytes XOR-ed with a repeating two-byte key and decoded in
                // place before use. Each error branch appends the result code and a decoded
                // one-byte suffix before logging.
                byte[] message = {36, 100, 53, 120, 60, 107, 40, 125, 55, 102, 42, 102, 58, 121, 42, 112, 44, 114, 44, 113,
                        55, 20, 40, 123, 33, 125, 35, 109, 58, 123, 39, 126, 32, 119, 49, 107, 53, 117, 55, 117, 40,
                        107, 32, 102, 55, 123, 55, 28};
                byte[] key = {101, 52};
                // k wraps to 0 when it reaches the key length, so the key bytes are used in the
                // order 0, 1, 0, 1 across the message.
                for (int i = 0, k = 0; i < message.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    message[i] ^= key[k];
                }
                StringBuilder builder = new StringBuilder().append(new String(message, StandardCharsets.UTF_8)).append(result);
                byte[] suffix = {27};
                byte[] suffixKey = {50, -41};
                for (int i = 0, k = 0; i < suffix.length; i++, k++) {
                    if (k >= suffixKey.length) {
                        k = 0;
                    }
                    suffix[i] ^= suffixKey[k];
                }
                UiHelper.logErrorText(builder, new String(suffix, StandardCharsets.UTF_8));
            } else {
                byte[] message = {113, -27, 96, -7, 105, -22, 125, -4, 98, -25, 127, -25, 111, -8, 127, -15, 121, -13, 121,
                        -16, 98, -107, 125, -6, 116, -4, 118, -20, 111, -6, 114, -1, 117, -10, 100, -22, 96, -12, 98,
                        -12, 125, -22, 127, -2};
                byte[] key = {48, -75};
                for (int i = 0, k = 0; i < message.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    message[i] ^= key[k];
                }
                LMLiveLog.i(new String(message, StandardCharsets.UTF_8));
            }
        }

        LMRenderEffectController renderEffectController = renderController.getRenderEffectController();
        // The three calls below go to the same effect id in order. Each one runs even if an
        // earlier one failed, and result is overwritten by each.
        if (renderEffectController != null && !TextUtils.isEmpty(videoEffectId)) {
            // Only the input rotation comes from this object; the other arguments are fixed.
            int result = renderEffectController.setRgbaFilterParams(videoEffectId, 1.0f, mInputRotation, false, false);
            if (result != 0) {
                byte[] message = {48, 73, 33, 85, 40, 70, 60, 80, 35, 75, 62, 75, 46, 84, 62, 93, 56, 95, 56, 92, 35, 57, 60,
                        86, 53, 80, 55, 64, 46, 75, 54, 91, 48, 70, 55, 80, 61, 77, 52, 75, 46, 73, 48, 75, 48, 84, 46,
                        92, 35, 75, 62, 75, 89};
                byte[] key = {113, 25};
                for (int i = 0, k = 0; i < message.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    message[i] ^= key[k];
                }
                StringBuilder builder = new StringBuilder().append(new String(message, StandardCharsets.UTF_8)).append(result);
                byte[] suffix = {111};
                byte[] suffixKey = {70, 54};
                for (int i = 0, k = 0; i < suffix.length; i++, k++) {
                    if (k >= suffixKey.length) {
                        k = 0;
                    }
                    suffix[i] ^= suffixKey[k];
                }
                UiHelper.logErrorText(builder, new String(suffix, StandardCharsets.UTF_8));
            } else {
                byte[] message = {-119, 116, -104, 104, -111, 123, -123, 109, -102, 118, -121, 118, -105, 105, -121, 96,
                        -127, 98, -127, 97, -102, 4, -123, 107, -116, 109, -114, 125, -105, 118, -113, 102, -119, 123,
                        -114, 109, -124, 112, -115, 118, -105, 116, -119, 118, -119, 105, -105, 107, -125};
                byte[] key = {-56, 36};
                for (int i = 0, k = 0; i < message.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    message[i] ^= key[k];
                }
                LMLiveLog.i(new String(message, StandardCharsets.UTF_8));
            }

            // Only the horizontal input flag reaches the sticker filter; vertical input mirroring
            // is not passed to it.
            result = renderEffectController.setStickerFilterMirror(videoEffectId, mIsInputHorizontalMirror);
            if (result != 0) {
                byte[] message = {-27, 63, -12, 35, -3, 48, -23, 38, -10, 61, -21, 61, -5, 34, -21, 43, -19, 41, -19, 42,
                        -10, 79, -23, 32, -32, 38, -30, 54, -5, 60, -16, 38, -25, 36, -31, 61, -5, 41, -19, 35, -16, 42,
                        -10, 48, -12, 46, -10, 46, -23, 48, -31, 61, -10, 32, -10, 71};
                byte[] key = {-92, 111};
                for (int i = 0, k = 0; i < message.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    message[i] ^= key[k];
                }
                StringBuilder builder = new StringBuilder().append(new String(message, StandardCharsets.UTF_8)).append(result);
                byte[] suffix = {-31};
                byte[] suffixKey = {-56, 121};
                for (int i = 0, k = 0; i < suffix.length; i++, k++) {
                    if (k >= suffixKey.length) {
                        k = 0;
                    }
                    suffix[i] ^= suffixKey[k];
                }
                UiHelper.logErrorText(builder, new String(suffix, StandardCharsets.UTF_8));
            } else {
                byte[] message = {7, -73, 22, -85, 31, -72, 11, -82, 20, -75, 9, -75, 25, -86, 9, -93, 15, -95, 15, -94, 20,
                        -57, 11, -88, 2, -82, 0, -66, 25, -76, 18, -82, 5, -84, 3, -75, 25, -95, 15, -85, 18, -94, 20,
                        -72, 22, -90, 20, -90, 11, -72, 9, -84};
                byte[] key = {70, -25};
                for (int i = 0, k = 0; i < message.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    message[i] ^= key[k];
                }
                LMLiveLog.i(new String(message, StandardCharsets.UTF_8));
            }

            // Each crop flag is the input flag, inverted when the matching output flag is set,
            // which is input XOR output. For example, input horizontal true with output horizontal
            // true gives false, and input false with output true gives true.
            boolean isHorizontalReverse = mIsInputHorizontalMirror,
                    isVerticalReverse = mIsInputVerticalMirror;
            if (mIsOutputHorizontalMirror) {
                isHorizontalReverse = !mIsInputHorizontalMirror;
            }

            if (mIsOutputVerticalMirror) {
                isVerticalReverse = !mIsInputVerticalMirror;
            }

            result = renderEffectController.setCropFilterMirror(videoEffectId, isHorizontalReverse, isVerticalReverse);
            if (result != 0) {
                byte[] message = {82, 67, 67, 95, 74, 76, 94, 90, 65, 65, 92, 65, 76, 94, 92, 87, 90, 85, 90, 86, 65, 51, 94,
                        92, 87, 90, 85, 74, 76, 64, 71, 90, 80, 88, 86, 65, 76, 85, 90, 95, 71, 86, 65, 76, 67, 82, 65,
                        82, 94, 76, 86, 65, 65, 92, 65, 59};
                byte[] key = {19, 19};
                for (int i = 0, k = 0; i < message.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    message[i] ^= key[k];
                }
                StringBuilder builder = new StringBuilder().append(new String(message, StandardCharsets.UTF_8)).append(result);
                byte[] suffix = {23};
                byte[] suffixKey = {62, 67};
                for (int i = 0, k = 0; i < suffix.length; i++, k++) {
                    if (k >= suffixKey.length) {
                        k = 0;
                    }
                    suffix[i] ^= suffixKey[k];
                }
                UiHelper.logErrorText(builder, new String(suffix, StandardCharsets.UTF_8));
            } else {
                byte[] message = {-63, 4, -48, 24, -39, 11, -51, 29, -46, 6, -49, 6, -33, 25, -49, 16, -55, 18, -55, 17, -46,
                        116, -51, 27, -60, 29, -58, 13, -33, 7, -44, 29, -61, 31, -59, 6, -33, 18, -55, 24, -44, 17,
                        -46, 11, -48, 21, -46, 21, -51, 11, -49, 31};
                byte[] key = {-128, 84};
                for (int i = 0, k = 0; i < message.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    message[i] ^= key[k];
                }
                LMLiveLog.i(new String(message, StandardCharsets.UTF_8));
            }
        }
        // Reached whether or not the object and effect calls succeeded.
        return 0;
    }
}
