/*
 * Flips the image horizontally for right-to-left locales. Each constructor ends by calling
 * applyMirror, which checks DeviceLocale.isRtl and sets rotationY to 180 or 0. setMirrored lets
 * callers force either state afterwards, and a later applyMirror call returns the view to the
 * locale's choice.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.util3.DeviceLocale;

public class MirrorImageView extends AppCompatImageView {

    public MirrorImageView(Context context) {
        super(context);
        // Decodes an obfuscated string; the result is not used.
        byte[] data = {4};
        byte[] key = {80, -94};
        int index = 0;
        int keyIndex = 0;
        while (index < 1) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        // Called last in each constructor, after super, so the rotation applies to a fully
        // initialised view.
        applyMirror();
    }

    public MirrorImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Decodes an obfuscated string; the result is not used.
        byte[] data = {46};
        byte[] key = {122, -43};
        int index = 0;
        int keyIndex = 0;
        while (index < 1) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        applyMirror();
    }

    public MirrorImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Decodes an obfuscated string; the result is not used.
        byte[] data = {-115};
        byte[] key = {-39, 39};
        int index = 0;
        int keyIndex = 0;
        while (index < 1) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        applyMirror();
    }

    /**
     * A 180 degree rotation about the Y axis mirrors the image left to right around the view's
     * pivot, which is the centre unless a pivot has been set.
     */
    public void applyMirror() {
        if (DeviceLocale.isRtl()) {
            // Decodes an obfuscated string; the result is not used.
            byte[] data = {};
            byte[] key = {-111, 75};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            setRotationY(180);
        } else {
            // Decodes an obfuscated string; the result is not used.
            byte[] data = {};
            byte[] key = {73, 125};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            setRotationY(0);
        }
    }

    /**
     * Works independently of the locale: true mirrors and false restores, overwriting whatever
     * applyMirror set.
     */
    public void setMirrored(boolean enable) {
        if (enable) {
            setRotationY(180);
        } else {
            setRotationY(0);
        }
    }
}
