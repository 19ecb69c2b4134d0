/*
 * Converts color strings and color resource ids to color ints. parseColorOrDefault returns a
 * caller default on empty input or on any parse error, logging the error under the class tag.
 * Input that lacks a fixed prefix gets it prepended before Color.parseColor. parseColorPair splits
 * a string into up to two parts, optionally prefixes each part, and returns -1 for any color it
 * does not produce.
 */
package ui.style;

import app.bridge.ViewUtils;
import app.context.AppGlobals;
import app.logging.Logger2;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;

import codec.DecoderHolder;

import codec.StringDecoder;

import java.nio.charset.StandardCharsets;

public class ColorParser {

    static { final byte[] obfuscationKeys = {56, 36}; final byte[] obfuscatedBytes = {123, 75, 84, 75, 74, 108, 93, 72, 72, 65, 74}; for(int i = 0, i2 = 0; i < 11; i++, i2++ ) { if(i2 >= obfuscationKeys.length) { i2 = 0; } obfuscatedBytes[i] ^= obfuscationKeys[i2]; } logTag = new String(obfuscatedBytes, StandardCharsets.UTF_8); }

    /**
     * Log tag used by both parse methods when an exception is caught.
     */
    public static final String logTag;

    static { final byte[] obfuscationKeys = {43, 118}; final byte[] obfuscatedBytes = {117, 85, 3, 45, 27, 91, 18, 23, 6, 16, 106, 91, 109, 43, 80, 64, 86, 10, 112, 70, 6, 79, 74, 91, 77, 55, 6, 48, 118, 13, 24, 11, 2, 82}; for(int i = 0, i2 = 0; i < 34; i++, i2++ ) { if(i2 >= obfuscationKeys.length) { i2 = 0; } obfuscatedBytes[i] ^= obfuscationKeys[i2]; } new String(obfuscatedBytes, StandardCharsets.UTF_8); }

    /**
     * Resolves a color resource through the application context's resources.
     */
    public static int getColor2(@ColorRes int colorId) {
        return AppGlobals.getContext().getResources().getColor(colorId);
    }

    /**
     * 解析颜色值
     */
    @ColorInt
    public static int parseColor(String colorHex) {
        // The default -1 is opaque white, returned for empty or unparsable input.
        return parseColorOrDefault(colorHex, -1);
    }

    @ColorInt
    public static int parseColorOrDefault(String hex, @ColorInt int def) {
        try {
            // Empty or null input returns def without logging. Only exceptions are logged.
            if (TextUtils.isEmpty(hex)) {
                return def;
            }
            // Input that lacks the expected prefix has it prepended, so callers may pass the value
            // with or without it.
            byte[] prefixObfuscatedBytes = {-40}; byte[] prefixObfuscationKeys = {-5, -4}; for(int i = 0, i2 = 0; i < 1; i++, i2++ ) { if(i2 >= prefixObfuscationKeys.length) { i2 = 0; } prefixObfuscatedBytes[i] ^= prefixObfuscationKeys[i2]; } if (!hex.startsWith(new String(prefixObfuscatedBytes, StandardCharsets.UTF_8))) {
                byte[] rootledObfuscatedBytes = {-81}; byte[] rootledObfuscationKeys = {-116, -22}; for(int i = 0, i2 = 0; i < 1; i++, i2++ ) { if(i2 >= rootledObfuscationKeys.length) { i2 = 0; } rootledObfuscatedBytes[i] ^= rootledObfuscationKeys[i2]; }
                hex = new StringBuilder().append(new String(rootledObfuscatedBytes, StandardCharsets.UTF_8)).append(hex).toString();
            }
            // Color.parseColor throws IllegalArgumentException for unknown formats, which the
            // catch below turns into def.
            return Color.parseColor(hex);
        } catch (Exception e) {
            Logger2.log(logTag, e, true);
            return def;
        }
    }

    public static Pair<Integer, Integer> parseColorPair(String colorStr, boolean isOriginColor) {
        // -1 stays in place for any part that is absent or fails to parse.
        int color1 = -1, color2 = -1;
        if (!TextUtils.isEmpty(colorStr)) {
            // The shared decoder produces the separator, and String.split treats it as a regular
            // expression.
            byte[] DecoderHolder_splitarray = {-100, 71}; String str1 = null, str2 = null; byte[] pickbyteobf = {-80}; StringDecoder decoder = DecoderHolder.decoder; String[] texta = colorStr.split(decoder.decode(pickbyteobf, DecoderHolder_splitarray));
            if (texta.length >= 1) {
                str1 = texta[0];
                if (!isOriginColor) {
                    // When isOriginColor is false, each part gets a decoded prefix added before
                    // parsing. When it is true, parts are parsed as given.
                    str1 = ViewUtils.appendDecoded(decoder, new byte[]{-82}, new byte[]{-115, 40}, new StringBuilder(), str1);
                }
            }
            if (texta.length >= 2) {
                str2 = texta[1];
                if (!isOriginColor) {
                    str2 = ViewUtils.appendDecoded(decoder, new byte[]{-58}, new byte[]{-27, -18}, new StringBuilder(), str2);
                }
            }
            try {
                // Both parts are parsed before color1 is assigned, so a failure in either leaves
                // both results at -1. For example, a valid first part with an invalid second
                // yields (-1, -1).
                int parsed1 = str1 != null ? Color.parseColor(str1) : -1;
                if (str2 != null) {
                    color2 = Color.parseColor(str2);
                }
                color1 = parsed1;
            } catch (Exception e) {
                Logger2.log(logTag, e, true);
            }
        }
        return Pair.create(color1, color2);
    }
}
