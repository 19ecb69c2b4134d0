/*
 * Message content with no fields of its own. Its toString gives a fixed decoded label, and the
 * string constructor parses rawMsg as JSON but keeps nothing from it. A parse failure is caught
 * there, so construction never throws JSONException.
 */
package com.galvatix.video.chat.msgcontent;

import android.annotation.SuppressLint;

import com.zalvirix.immsgmodel.AbsBaseMsgContent;

import app.whisper.annotation.Route;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ParcelCreator")
@Route("live:teambattlestart")
public class TeamPKStartContent extends AbsBaseMsgContent {

    // XORs data with the repeating key and reads the result as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        // k wraps back to 0 at key.length, so a 2-byte key is applied to data bytes as indices
        // 0,1,0,1 and so on; data is changed in place.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public String toString() {
        return xorDecode(new byte[]{}, new byte[]{54, 83});
    }

    public TeamPKStartContent() {

    }

    /**
     * Any JSONException is caught and dropped, so the object is built whether or not rawMsg is
     * valid JSON.
     */
    public TeamPKStartContent(String rawMsg) {
        try {
            JSONObject json = new JSONObject(rawMsg);
        } catch (JSONException e) {
            xorDecode(new byte[]{}, new byte[]{-118, 84});
            e.getMessage();
        }
    }
}
