/*
 * Models the "liveme:simplepkresultmsg" chat message, which ends a PK session that is not
 * split-screen. It carries a game id, a list of MediaItem participants (each with its own items)
 * and a stop status. The String constructor parses these fields from JSON in order and stops at
 * the first failure, so the fields set before that point keep their values. mPkUserList is created
 * in both constructors, so it starts out non-null. The setter replaces it with whatever list the
 * caller passes.
 */
package com.lorvavan.game.pk.pkgame_nonscreen;

import com.zalvirix.immsgmodel.AbsBaseMsgContent;

import app.model4.MediaItem;

import app.whisper.annotation.Route;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Route("liveme:simplepkresultmsg")
public class PKNonscreenEndMsgContent extends AbsBaseMsgContent {
    private String gameid;
    private List<MediaItem> mPkUserList;
    private int mStopStatus;

    public PKNonscreenEndMsgContent() {
        this.mPkUserList = new ArrayList<>();
    }

    public String getGameid() {
        return this.gameid;
    }

    public int getStopStatus() {
        return this.mStopStatus;
    }

    public List<MediaItem> getmPkUserList() {
        return this.mPkUserList;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public void setmPkUserList(List<MediaItem> pkUserList) {
        this.mPkUserList = pkUserList;
    }

    @Override
    public String toString() {
        // each text is unmasked with a repeating XOR key
        byte[] prefix = {};
        byte[] prefixMask = {14, 82};
        // The mask index k wraps back to 0 when it reaches the mask length, so a two-byte mask
        // alternates across the data. For example, bytes 0, 1 and 2 are combined with 14, 82 and
        // 14. The arrays are changed in place.
        for (int i = 0, k = 0; i < prefix.length; i++, k++) {
            if (k >= prefixMask.length) {
                k = 0;
            }
            prefix[i] ^= prefixMask[k];
        }
        byte[] separator = {};
        byte[] separatorMask = {6, 126};
        for (int i = 0, k = 0; i < separator.length; i++, k++) {
            if (k >= separatorMask.length) {
                k = 0;
            }
            separator[i] ^= separatorMask[k];
        }
        // The game id is followed by a quote, and the list is printed through its own toString
        // before the closing brace.
        return new String(prefix, StandardCharsets.UTF_8) +
                this.gameid +
                '\'' +
                new String(separator, StandardCharsets.UTF_8) +
                this.mPkUserList +
                '}';
    }

    public PKNonscreenEndMsgContent(String content) {
        this.mPkUserList = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(content);

            // each field name is unmasked with a repeating XOR key
            byte[] gameidField = {};
            byte[] gameidMask = {98, -4};
            for (int i = 0, k = 0; i < gameidField.length; i++, k++) {
                if (k >= gameidMask.length) {
                    k = 0;
                }
                gameidField[i] ^= gameidMask[k];
            }
            this.gameid = json.optString(new String(gameidField, StandardCharsets.UTF_8));
            byte[] listField = {};
            byte[] listMask = {-83, -120};
            for (int i = 0, k = 0; i < listField.length; i++, k++) {
                if (k >= listMask.length) {
                    k = 0;
                }
                listField[i] ^= listMask[k];
            }
            // getJSONArray throws when the key is missing or its value is not an array. Parsing
            // then jumps to the catch block: gameid is already set, the list stays empty,
            // mStopStatus stays 0 and readCommonDataFromJson is skipped.
            JSONArray jsonArray = json.getJSONArray(new String(listField, StandardCharsets.UTF_8));
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    MediaItem mediaItem = new MediaItem();
                    // Each element is read twice. loadFromJson takes the element serialized to
                    // text, and then its nested items array is handed to parseItems. getJSONObject
                    // throws if an element is not an object, which ends parsing partway through
                    // the list.
                    mediaItem.loadFromJson(jsonArray.getJSONObject(i).toString());
                    JSONObject itemJson = jsonArray.optJSONObject(i);
                    byte[] itemsField = {};
                    byte[] itemsMask = {29, 9};
                    for (int j = 0, k = 0; j < itemsField.length; j++, k++) {
                        if (k >= itemsMask.length) {
                            k = 0;
                        }
                        itemsField[j] ^= itemsMask[k];
                    }
                    mediaItem.parseItems(itemJson.optJSONArray(new String(itemsField, StandardCharsets.UTF_8)));
                    this.mPkUserList.add(mediaItem);
                }
            }
            byte[] stopStatusField = {};
            byte[] stopStatusMask = {-9, -93};
            for (int i = 0, k = 0; i < stopStatusField.length; i++, k++) {
                if (k >= stopStatusMask.length) {
                    k = 0;
                }
                stopStatusField[i] ^= stopStatusMask[k];
            }
            this.mStopStatus = json.optInt(new String(stopStatusField, StandardCharsets.UTF_8));
            // Common message data is read only after every field above has parsed without an
            // exception.
            readCommonDataFromJson(json);
        } catch (JSONException jsonException) {
            // Anything parsed before the failure stays in place; nothing is rolled back.
            jsonException.getMessage();
            byte[] message = {};
            byte[] messageMask = {-69, 121};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= messageMask.length) {
                    k = 0;
                }
                message[i] ^= messageMask[k];
            }
            new String(message, StandardCharsets.UTF_8);
        }
    }
}
