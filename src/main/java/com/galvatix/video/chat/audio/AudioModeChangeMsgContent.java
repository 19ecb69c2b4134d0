/*
 * Message content that parses a JSON text into two integers, a mode and a type, and exposes them
 * through getters and toString. Each JSON key, and the log tag, is built at runtime by XORing a
 * byte array with a two-byte repeating key and reading the result as UTF-8. Malformed JSON is
 * caught inside the constructor, so construction never throws JSONException.
 */
package com.galvatix.video.chat.audio;

import android.annotation.SuppressLint;

import app.whisper.annotation.Route;

import com.zalvirix.immsgmodel.AbsBaseMsgContent;

import codec.DecoderHolder;

import codec.StringDecoder;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@Route("liveme:audiobeamextension")
@SuppressLint("ParcelCreator")
public class AudioModeChangeMsgContent extends AbsBaseMsgContent {
    private static final String TAG;
    private int mMode;
    private int mType;
    public static final int TYPE_AUDIO_LIVE_SINGLE = 1;

    static
    {
        byte[] decrypt_key_arr = new byte[]{114, -25};
        byte[] decrypt_src_arr = new byte[]{};

        // XOR-decode with the repeating key
        for (int i = 0, j = 0; i < decrypt_src_arr.length; i++) {
            // Wraps the key index back to 0 after the last key byte, so with a two-byte key,
            // source bytes 0, 1, 2, 3 use key bytes 0, 1, 0, 1.
            if (j >= decrypt_key_arr.length) {
                j = 0;
            }
            decrypt_src_arr[i] ^= decrypt_key_arr[j];
            j++;
        }
        TAG = new String(decrypt_src_arr, StandardCharsets.UTF_8);
    }

    public AudioModeChangeMsgContent(String msg) {
        try {
            // Only this constructor call throws JSONException; when it does, both assignments
            // below are skipped and mode and type keep their default of 0.
            JSONObject jobj = new JSONObject(msg);
            byte[] decrypt_key_arr = new byte[]{-107, -95};
            byte[] decrypt_src_arr = new byte[]{};

            for (int i = 0, j = 0; i < decrypt_src_arr.length; i++) {
                if (j >= decrypt_key_arr.length) {
                    j = 0;
                }
                decrypt_src_arr[i] ^= decrypt_key_arr[j];
                j++;
            }
            // optInt returns 0 when the key is absent or its value cannot be read as a number, so
            // a missing field reads as 0 instead of throwing.
            this.mMode = jobj.optInt(new String(decrypt_src_arr, StandardCharsets.UTF_8));
            // Same decoding loop as above, but each key name has its own two-byte key.
            byte[] decrypt_key_arr2 = new byte[]{99, 48};
            byte[] decrypt_src_arr2 = new byte[]{};

            for (int i = 0, j = 0; i < decrypt_src_arr2.length; i++) {
                if (j >= decrypt_key_arr2.length) {
                    j = 0;
                }
                decrypt_src_arr2[i] ^= decrypt_key_arr2[j];
                j++;
            }
            this.mType = jobj.optInt(new String(decrypt_src_arr2, StandardCharsets.UTF_8));
        } catch (JSONException inventory) {
            byte[] decrypt_key_arr2 = new byte[]{-127, -109};
            byte[] decrypt_src_arr2 = new byte[]{};

            for (int i = 0, j = 0; i < decrypt_src_arr2.length; i++) {
                if (j >= decrypt_key_arr2.length) {
                    j = 0;
                }
                decrypt_src_arr2[i] ^= decrypt_key_arr2[j];
                j++;
            }
            new String(decrypt_src_arr2, StandardCharsets.UTF_8);
            byte[] decrypt_key_arr3 = new byte[]{29, -11};
            byte[] decrypt_src_arr3 = new byte[]{};
            for (int i = 0, j = 0; i < decrypt_src_arr3.length; i++) {
                if (j >= decrypt_key_arr3.length) {
                    j = 0;
                }
                decrypt_src_arr3[i] ^= decrypt_key_arr3[j];
                j++;
            }
            new String(decrypt_src_arr3, StandardCharsets.UTF_8);
            inventory.getMessage();
        }
    }

    public int getMode() {
        return this.mMode;
    }

    public int getType() {
        return this.mType;
    }

    @Override
    public String toString() {
        byte[] decrypt_src_arr = new byte[]{};
        StringDecoder decoder = DecoderHolder.DECODER;
        // Joins decoded text pieces with mType first and then mMode, so the order of the values
        // differs from the getter order.
        return decoder.decode(decrypt_src_arr, new byte[]{}) + mType + decoder.decode(new byte[]{}, new byte[]{}) + mMode + decoder.decode(new byte[]{}, new byte[]{});
    }
}
