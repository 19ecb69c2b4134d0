/*
 * Wraps the effect and texture helpers of an LMGLKitRuntime so callers can build, configure and
 * render named effects by string id. Effect operations resolve the runtime through a weak
 * reference on each call and return a negative code if it is gone, so the controller does not keep
 * the runtime alive. A typical flow calls createEffect to insert filters, then the set*Params
 * methods to push key/value string pairs through setFilterParam or setFilterParams, then
 * renderEffect to draw a frame. Parameter keys and some flag values are built at call time, either
 * by XOR loops over byte arrays or through DecoderHolder.decoder. Many paths shift helper failures
 * down by 1000 to keep them apart from this class's own small negative codes.
 */
package com.lorbenix.lmlivecorecomponent.render;

import app.text.ConvertHelper;

import android.text.TextUtils;

import com.lorbenix.lmglkit.LMGLKitEffectHelper;
import com.lorbenix.lmglkit.LMGLKitRuntime;
import com.lorbenix.lmglkit.LMGLKitTextureHelper;
import com.lorbenix.lmglkit.filter.LMGLKitFilterDumpListener;
import com.lorbenix.lmglkit.filter.LMGLKitStickerListener;
import com.lorbenix.lmlivecorecomponent.ai.LMFaceDetectData;

import codec.CrashPreferences;
import codec.DecoderHolder;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class LMRenderEffectController {
    /**
     * Once the runtime has been collected, get() yields null and the methods below return a
     * missing-helper code instead of touching it.
     */
    private final WeakReference<LMGLKitRuntime> mRuntime;

    public LMRenderEffectController() {
        this.mRuntime = null;
    }

    /**
     * Holds the runtime only weakly, so whoever owns the runtime decides how long it lives; if
     * nothing else holds it, later calls here start failing.
     */
    public LMRenderEffectController(LMGLKitRuntime runtime) {
        this.mRuntime = new WeakReference<>(runtime);
    }

    public LMGLKitRuntime getRuntime() {
        return this.mRuntime.get();
    }

    /**
     * Looks the helper up again on every call rather than caching it, so a collected runtime is
     * noticed at once; returns null when the runtime is gone.
     */
    public LMGLKitEffectHelper getEffectHelper() {
        LMGLKitRuntime runtime = mRuntime.get();
        if (runtime == null)
            return null;

        return runtime.getEffectHelper();
    }

    /**
     * Passes the helper's code through unchanged, so callers see -1 only when no helper is
     * available and otherwise whatever setFilterStickerListener returns.
     */
    public int setStickerFilterListener(String effectId, LMGLKitStickerListener listener) {
        LMGLKitEffectHelper effectHelper = getEffectHelper();
        if (effectHelper == null)
            return -1;

        return effectHelper.setFilterStickerListener(effectId, listener);
    }

    /**
     * Sets a dump-flag parameter before registering the listener. A non-null listener sends "29"
     * and a null listener sends "0", so clearing the listener also resets the flag. If the
     * parameter call fails, the listener is not registered and the code is shifted by 1000; for
     * example, 3 becomes -997.
     */
    public int setDumpFilterListener(String effectId, LMGLKitFilterDumpListener listener) {
        LMGLKitEffectHelper effectHelper = getEffectHelper();
        if (effectHelper == null)
            return -1;

        int dumpFlag = listener != null ? 29 : 0;
        // XOR-decode the parameter key
        byte[] data = {};
        byte[] mask = {33, 103};
        int length = data.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        // Each byte of data is XORed with the mask byte at the same position modulo the mask
        // length; maskIndex wraps to 0 after two bytes here, and the resulting bytes are read as
        // UTF-8.
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            data[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // setFilterParam resolves the helper again; only a zero result lets registration go ahead.
        int result = setFilterParam(effectId, new String(data, charset), "" + dumpFlag);
        if (result != 0) {
            return result - 1000;
        }
        return effectHelper.setFilterDumpListener(effectId, listener);
    }

    /**
     * This single-pair variant returns the helper's code as is, without the 1000 shift used by the
     * create, render, enable and delete paths.
     */
    public int setFilterParam(String effectId, String key, String value) {
        LMGLKitEffectHelper effectHelper = getEffectHelper();
        if (effectHelper == null)
            return -1;

        return effectHelper.setFilterParam(effectId, key, value);
    }

    /**
     * Keys and values are matched by position, so callers must pass arrays of equal length in the
     * same order; the result comes straight from the helper.
     */
    public int setFilterParams(String effectId, String[] keys, String[] values) {
        LMGLKitEffectHelper effectHelper = getEffectHelper();
        if (effectHelper == null)
            return -1;

        return effectHelper.setFilterParams(effectId, keys, values);
    }

    /**
     * Returns 0 on success and -1 without a helper; otherwise it returns the helper's code minus
     * 1000, so a helper error of 2 is reported as -998.
     */
    public int deleteEffect(String effectId) {
        LMGLKitEffectHelper effectHelper = getEffectHelper();
        if (effectHelper == null)
            return -1;

        int deleteEffect = effectHelper.deleteEffect(effectId);
        if (deleteEffect != 0) {
            return deleteEffect - 1000;
        }
        return 0;
    }

    /**
     * Checks run in this order: an empty id gives -1, a null or empty filter list gives -2, and a
     * missing helper gives -3.
     */
    public int createEffect(String effectId, String[] filters) {
        if (TextUtils.isEmpty(effectId))
            return -1;

        if (filters == null || filters.length <= 0) {
            return -2;
        }

        LMGLKitEffectHelper effectHelper = getEffectHelper();
        if (effectHelper == null)
            return -3;

        // Each non-empty name is inserted at its own array index, so skipped entries leave gaps:
        // {"a", "", "b"} inserts "a" at 0 and "b" at 2.
        for (int i = 0; i < filters.length; i++) {
            String filter = filters[i];
            if (!TextUtils.isEmpty(filter)) {
                int insertFilter = effectHelper.insertFilter(effectId, filter, i);
                // Stops at the first failing insert and returns its code minus 1000; filters
                // already inserted for this effect are left in place.
                if (insertFilter != 0) {
                    return insertFilter - 1000;
                }
            }
        }

        return 0;
    }

    /**
     * A missing helper gives -10 here rather than -1 or -3, which keeps it distinct from the two
     * argument checks.
     */
    public int renderEffect(String effectId, String frameId, long texture, boolean firstBit, boolean secondBit, long time) {
        if (TextUtils.isEmpty(effectId))
            return -1;

        if (TextUtils.isEmpty(frameId))
            return -2;

        LMGLKitEffectHelper effectHelper = getEffectHelper();
        if (effectHelper == null)
            return -10;

        // The two booleans are packed into a bit mask, with firstBit setting bit 0 and secondBit
        // setting bit 1. Both true gives 3, only secondBit gives 2, only firstBit gives 1 and
        // neither gives 0.
        int render = effectHelper.render(effectId, frameId, texture,
                secondBit ? (firstBit ? 1 : 0) | 2 : firstBit ? 1 : 0, time);
        if (render != 0) {
            return render - 1000;
        }
        return 0;
    }

    /**
     * Uses the same argument codes as createEffect. All ids are enabled in one helper call, and a
     * failure is returned minus 1000.
     */
    public int enableFilters(String effectId, String[] filterIds) {
        if (TextUtils.isEmpty(effectId))
            return -1;

        if (filterIds == null || filterIds.length <= 0) {
            return -2;
        }

        LMGLKitEffectHelper effectHelper = getEffectHelper();
        if (effectHelper == null)
            return -3;

        int setFilterEnable = effectHelper.setFilterEnable(effectId, filterIds, true);
        if (setFilterEnable != 0) {
            return setFilterEnable - 1000;
        }
        return 0;
    }

    /**
     * Same as enableFilters but passes false to setFilterEnable, with identical return codes, so
     * callers can handle both the same way.
     */
    public int disableFilters(String effectId, String[] filterIds) {
        if (TextUtils.isEmpty(effectId))
            return -1;

        if (filterIds == null || filterIds.length <= 0) {
            return -2;
        }

        LMGLKitEffectHelper effectHelper = getEffectHelper();
        if (effectHelper == null)
            return -3;

        int setFilterEnable = effectHelper.setFilterEnable(effectId, filterIds, false);
        if (setFilterEnable != 0) {
            return setFilterEnable - 1000;
        }

        return 0;
    }

    /**
     * The four keys come from DecoderHolder.decoder and pair by position with the values height,
     * width, image path and a fourth decoder result. Width and height go through
     * ConvertHelper.concatIntString, and a null or empty path is sent as "".
     */
    public int setMergeFilterParams(String effectId, String imagePath, int width, int height) {
        String[] keys = new String[4];
        byte[] data = {};
        CrashPreferences decoder = DecoderHolder.decoder;
        keys[0] = decoder.decode(data, new byte[]{});
        keys[1] = decoder.decode(new byte[]{}, new byte[]{});
        keys[2] = decoder.decode(new byte[]{}, new byte[]{});
        keys[3] = decoder.decode(new byte[]{}, new byte[]{});
        return setFilterParams(effectId, keys,
                new String[]{ConvertHelper.concatIntString(height, ""), ConvertHelper.concatIntString(width, ""),
                        TextUtils.isEmpty(imagePath) ? "" : imagePath,
                        decoder.decode(new byte[]{}, new byte[]{})});
    }

    /**
     * Sends level in Java's float-to-string form, so 0.75f becomes "0.75", under a key built by
     * the XOR loop with this method's own two-byte mask.
     */
    public int setWhitenFilterParams(String effectId, float level) {
        byte[] data = {};
        byte[] mask = {110, 38};
        int length = data.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            data[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return setFilterParam(effectId, new String(data, charset), "" + level);
    }

    /**
     * Same pattern as setWhitenFilterParams but with a different key mask; the code from
     * setFilterParam is returned unchanged.
     */
    public int setSmoothFilterParams(String effectId, float level) {
        byte[] data = {};
        byte[] mask = {-108, -59};
        int length = data.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            data[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return setFilterParam(effectId, new String(data, charset), "" + level);
    }

    /**
     * Builds five key/value pairs in this order: index, an enabled flag, duration, and two slots
     * that depend on the sticker path.
     */
    public int setStickerFilterParams(String effectId, String stickerPath, int index, boolean enabled, int duration) {
        StringBuilder builder = new StringBuilder();
        String empty = "";
        String prefix = builder.append("").toString();
        String[] keys = new String[5];
        byte[] data = {};
        CrashPreferences decoder = DecoderHolder.decoder;
        keys[0] = decoder.decode(data, new byte[]{});
        keys[1] = decoder.decode(new byte[]{}, new byte[]{});
        keys[2] = decoder.decode(new byte[]{}, new byte[]{});
        keys[3] = decoder.decode(new byte[]{}, new byte[]{});
        keys[4] = decoder.decode(new byte[]{}, new byte[]{});
        String[] values = new String[5];
        values[0] = ConvertHelper.concatIntString(index, "");
        byte[] flagData = new byte[1];
        String flagValue;
        // The flag is one of two single-byte inputs to the decoder, chosen by enabled, so the
        // helper gets one fixed string for on and another for off.
        if (enabled) {
            flagData[0] = -47;
            flagValue = decoder.decode(flagData, new byte[]{});
        } else {
            flagData[0] = -40;
            flagValue = decoder.decode(flagData, new byte[]{});
        }
        values[1] = flagValue;
        values[2] = ConvertHelper.concatIntString(duration, "");
        // When stickerPath is null or empty, both path slots are sent as ""; otherwise slot 3
        // takes prefix and slot 4 takes the path itself.
        values[3] = TextUtils.isEmpty(stickerPath) ? "" : prefix;
        values[4] = !TextUtils.isEmpty(stickerPath) ? stickerPath : empty;
        return setFilterParams(effectId, keys, values);
    }

    /**
     * The caller's value goes to setFilterParam untouched, with no emptiness check, unlike the
     * path arguments elsewhere in this class.
     */
    public int setSwapFilterParams(String effectId, String value) {
        byte[] data = {};
        byte[] mask = {-95, 8};
        int length = data.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            data[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return setFilterParam(effectId, new String(data, charset), value);
    }

    /**
     * The tone-curve texture is created only when both name and path are non-empty; otherwise the
     * method goes straight to setting the parameter. A collected runtime gives -2, a missing
     * texture helper gives -3, and a failed texture creation returns its code minus 1000 without
     * setting the parameter.
     */
    public int setTonecurveFilterParams(String effectId, String curveName, String curvePath) {
        if (!TextUtils.isEmpty(curveName) && !TextUtils.isEmpty(curvePath)) {
            LMGLKitRuntime runtime = this.getRuntime();
            if (runtime == null)
                return -2;

            LMGLKitTextureHelper textureHelper = runtime.getTextureHelper();
            if (textureHelper == null)
                return -3;

            int createTonecurveTexture = textureHelper.createTonecurveTexture(curvePath, curveName);
            if (createTonecurveTexture != 0) {
                return createTonecurveTexture - 1000;
            }
        }

        byte[] data = {};
        byte[] mask = {-84, -36};
        int length = data.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            data[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The parameter value is the same curve name that was passed to createTonecurveTexture.
        return setFilterParam(effectId, new String(data, charset), curveName);
    }

    /**
     * Follows the one-key float pattern, with its own mask for the key and level sent as a float
     * string.
     */
    public int setShrinkFaceFilterParams(String effectId, float level) {
        byte[] data = {};
        byte[] mask = {124, -52};
        int length = data.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            data[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return setFilterParam(effectId, new String(data, charset), "" + level);
    }

    /**
     * Follows the one-key float pattern; only the key mask differs from the neighbouring level
     * setters.
     */
    public int setReddenFilterParams(String effectId, float level) {
        byte[] data = {};
        byte[] mask = {8, 36};
        int length = data.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            data[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return setFilterParam(effectId, new String(data, charset), "" + level);
    }

    /**
     * Follows the one-key float pattern; the result is whatever setFilterParam returns, including
     * -1 without a helper.
     */
    public int setBigEyeFilterParams(String effectId, float level) {
        byte[] data = {};
        byte[] mask = {-120, -99};
        int length = data.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            data[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return setFilterParam(effectId, new String(data, charset), "" + level);
    }

    /**
     * The values are sent in this order: alpha as a float string, color through ConvertHelper,
     * then the X and Y mirror flags. Each flag is picked from two single-byte decoder inputs.
     */
    public int setRgbaFilterParams(String effectId, float alpha, int color, boolean mirrorX, boolean mirrorY) {
        String[] keys = new String[4];
        byte[] data = {};
        CrashPreferences decoder = DecoderHolder.decoder;
        keys[0] = decoder.decode(data, new byte[]{});
        keys[1] = decoder.decode(new byte[]{}, new byte[]{});
        keys[2] = decoder.decode(new byte[]{}, new byte[]{});
        keys[3] = decoder.decode(new byte[]{}, new byte[]{});
        String[] values = new String[4];
        values[0] = "" + alpha;
        values[1] = ConvertHelper.concatIntString(color, "");
        byte[] firstData = new byte[1];
        String firstValue;
        if (mirrorX) {
            firstData[0] = -106;
            firstValue = decoder.decode(firstData, new byte[]{});
        } else {
            firstData[0] = -24;
            firstValue = decoder.decode(firstData, new byte[]{});
        }
        values[2] = firstValue;
        byte[] secondData = new byte[1];
        String secondValue;
        if (mirrorY) {
            secondData[0] = -120;
            secondValue = decoder.decode(secondData, new byte[]{});
        } else {
            secondData[0] = -95;
            secondValue = decoder.decode(secondData, new byte[]{});
        }
        values[3] = secondValue;
        return setFilterParams(effectId, keys, values);
    }

    /**
     * Returns -1 when there is no helper, before the face data is looked at.
     */
    public int setFaceDetectData(String effectId, LMFaceDetectData faceDetectData) {
        LMGLKitEffectHelper effectHelper = getEffectHelper();
        if (effectHelper == null)
            return -1;

        // A null object, a face count of zero or less, or expired data all send a cleared update
        // with zero timestamps, zero faces and null arrays.
        if (faceDetectData == null || faceDetectData.mFaceCount <= 0 || faceDetectData.isExpired()) {
            return effectHelper.updateFaceDetectData(effectId, 0L, 0L, 0, null, null, null, null, null, null, null);
        }
        // Valid data is stamped with the current wall-clock time in milliseconds, and the second
        // timestamp is always 0. The arrays are passed as the same references held by
        // faceDetectData.
        return effectHelper.updateFaceDetectData(effectId, System.currentTimeMillis(), 0L, faceDetectData.mFaceCount, faceDetectData.mScores, faceDetectData.mLefts, faceDetectData.mTops, faceDetectData.mRights, faceDetectData.mBottoms, faceDetectData.mXSPoints, faceDetectData.mYSPoints);
    }

    /**
     * Values go out as width, height, top, left, alignment, path, which differs from the parameter
     * order, so the keys above must stay in that order. Floats use Java's float-to-string form, so
     * 0.25f gives "0.25".
     */
    public int setWaterMarkFilterParams(String effectId, String imagePath, int alignment, float left, float top, float width, float height) {
        String[] keys = new String[6];
        byte[] data = {};
        CrashPreferences decoder = DecoderHolder.decoder;
        keys[0] = decoder.decode(data, new byte[]{});
        keys[1] = decoder.decode(new byte[]{}, new byte[]{});
        keys[2] = decoder.decode(new byte[]{}, new byte[]{});
        keys[3] = decoder.decode(new byte[]{}, new byte[]{});
        keys[4] = decoder.decode(new byte[]{}, new byte[]{});
        keys[5] = decoder.decode(new byte[]{}, new byte[]{});
        return setFilterParams(effectId, keys,
                new String[]{"" + width, "" + height, "" + top, "" + left, ConvertHelper.concatIntString(alignment, ""),
                        !TextUtils.isEmpty(imagePath) ? imagePath : ""});
    }

    /**
     * Both mirror values are produced at call time: mirrorX chooses between two decoder calls, and
     * mirrorY chooses between two single-byte inputs.
     */
    public int setCropFilterMirror(String effectId, boolean mirrorX, boolean mirrorY) {
        String[] keys = new String[2];
        byte[] data = {};
        CrashPreferences decoder = DecoderHolder.decoder;
        keys[0] = decoder.decode(data, new byte[]{});
        keys[1] = decoder.decode(new byte[]{}, new byte[]{});
        String[] values = new String[2];
        values[0] = mirrorX ? decoder.decode(new byte[]{}, new byte[]{}) : decoder.decode(new byte[]{}, new byte[]{});
        byte[] flagData = new byte[1];
        String flagValue;
        if (mirrorY) {
            flagData[0] = 116;
            flagValue = decoder.decode(flagData, new byte[]{});
        } else {
            flagData[0] = 83;
            flagValue = decoder.decode(flagData, new byte[]{});
        }
        values[1] = flagValue;
        return setFilterParams(effectId, keys, values);
    }

    /**
     * Sends six pairs in this order: width, height, rotation, X mirror, Y mirror, enabled. Each
     * boolean picks one of two single-byte decoder inputs, and the helper's code is returned
     * unchanged.
     */
    public int setCropFilterParams(String effectId, int width, int height, int rotation, boolean mirrorX, boolean mirrorY, boolean enabled) {
        String[] keys = new String[6];
        byte[] data = {};
        CrashPreferences decoder = DecoderHolder.decoder;
        keys[0] = decoder.decode(data, new byte[]{});
        keys[1] = decoder.decode(new byte[]{}, new byte[]{});
        keys[2] = decoder.decode(new byte[]{}, new byte[]{});
        keys[3] = decoder.decode(new byte[]{}, new byte[]{});
        keys[4] = decoder.decode(new byte[]{}, new byte[]{});
        keys[5] = decoder.decode(new byte[]{}, new byte[]{});
        String[] values = new String[6];
        values[0] = ConvertHelper.concatIntString(width, "");
        values[1] = ConvertHelper.concatIntString(height, "");
        values[2] = ConvertHelper.concatIntString(rotation, "");
        byte[] firstData = new byte[1];
        String firstValue;
        if (mirrorX) {
            firstData[0] = -37;
            firstValue = decoder.decode(firstData, new byte[]{});
        } else {
            firstData[0] = -83;
            firstValue = decoder.decode(firstData, new byte[]{});
        }
        values[3] = firstValue;
        byte[] secondData = new byte[1];
        String secondValue;
        if (mirrorY) {
            secondData[0] = -14;
            secondValue = decoder.decode(secondData, new byte[]{});
        } else {
            secondData[0] = -95;
            secondValue = decoder.decode(secondData, new byte[]{});
        }
        values[4] = secondValue;
        byte[] thirdData = new byte[1];
        String thirdValue;
        if (enabled) {
            thirdData[0] = -27;
            thirdValue = decoder.decode(thirdData, new byte[]{});
        } else {
            thirdData[0] = -25;
            thirdValue = decoder.decode(thirdData, new byte[]{});
        }
        values[5] = thirdValue;
        return setFilterParams(effectId, keys, values);
    }

    /**
     * Sends one decoder-built key with a value chosen by enabled; the result comes straight from
     * setFilterParam.
     */
    public int setFacePointsFilterParams(String effectId, boolean enabled) {
        byte[] data = {};
        CrashPreferences decoder = DecoderHolder.decoder;
        return setFilterParam(effectId, decoder.decode(data, new byte[]{}),
                enabled ? decoder.decode(new byte[]{}, new byte[]{}) : decoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Each key is built by its own XOR loop and mask. The keys are paired with the mask path, sent
     * as "" when null or empty, and the mode converted through ConvertHelper.
     */
    public int setMaskFilterParams(String effectId, String maskPath, int mode) {
        String[] keys = new String[2];
        byte[] data = {};
        byte[] mask = {-29, -26};
        int length = data.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            data[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        keys[0] = new String(data, charset);
        // The second key uses a separate array and mask so the first key's bytes are not XORed
        // twice.
        byte[] secondData = {};
        byte[] secondMask = {9, 9};
        int secondLength = secondData.length;
        int secondMaskLength = secondMask.length;
        int secondIndex = 0;
        int secondMaskIndex = 0;
        while (secondIndex < secondLength) {
            if (secondMaskIndex >= secondMaskLength) {
                secondMaskIndex = 0;
            }
            secondData[secondIndex] ^= secondMask[secondMaskIndex];
            secondIndex++;
            secondMaskIndex++;
        }
        Charset secondCharset = StandardCharsets.UTF_8;
        keys[1] = new String(secondData, secondCharset);
        return setFilterParams(effectId, keys, new String[]{TextUtils.isEmpty(maskPath) ? "" : maskPath, ConvertHelper.concatIntString(mode, "")});
    }

    /**
     * Same shape as setFacePointsFilterParams: one decoder-built key and a value chosen by mirror.
     */
    public int setStickerFilterMirror(String effectId, boolean mirror) {
        byte[] data = {};
        CrashPreferences decoder = DecoderHolder.decoder;
        return setFilterParam(effectId, decoder.decode(data, new byte[]{}),
                mirror ? decoder.decode(new byte[]{}, new byte[]{}) : decoder.decode(new byte[]{}, new byte[]{}));
    }
}
