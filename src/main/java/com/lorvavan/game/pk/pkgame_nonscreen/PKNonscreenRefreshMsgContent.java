/*
 * Models the "liveme:simplepkscoreupdatedmsg" chat message, which carries a game id and the
 * current list of MediaItem entries for a PK session that is not split-screen. The String
 * constructor reads the id and then the list, and after that the common message data. An exception
 * at any step ends parsing, and the fields already filled keep their values. mPkListData starts as
 * an empty list in both constructors.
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

@Route("liveme:simplepkscoreupdatedmsg")
public class PKNonscreenRefreshMsgContent extends AbsBaseMsgContent {
    private String gameid;
    private List<MediaItem> mPkListData;

    public PKNonscreenRefreshMsgContent() {
        this.mPkListData = new ArrayList<>();
    }

    public String getGameid() {
        return this.gameid;
    }

    public List<MediaItem> getmPkListData() {
        return this.mPkListData;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public void setmPkListData(List<MediaItem> pkListData) {
        this.mPkListData = pkListData;
    }

    public PKNonscreenRefreshMsgContent(String content) {
        this.mPkListData = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(content);
            // each field name is unmasked with a repeating XOR key
            byte[] gameidField = {};
            byte[] gameidMask = {-97, -43};
            for (int i = 0, k = 0; i < gameidField.length; i++, k++) {
                if (k >= gameidMask.length) {
                    k = 0;
                }
                gameidField[i] ^= gameidMask[k];
            }
            this.gameid = json.optString(new String(gameidField, StandardCharsets.UTF_8));
            byte[] listField = {};
            byte[] listMask = {-5, 101};
            for (int i = 0, k = 0; i < listField.length; i++, k++) {
                if (k >= listMask.length) {
                    k = 0;
                }
                listField[i] ^= listMask[k];
            }
            // getJSONArray throws if the key is missing or not an array, so gameid may be set
            // while the list stays empty and readCommonDataFromJson never runs.
            JSONArray jsonArray = json.getJSONArray(new String(listField, StandardCharsets.UTF_8));
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    MediaItem mediaItem = new MediaItem();
                    // Each element is serialized back to text for loadFromJson. An element that is
                    // not a JSON object makes getJSONObject throw, which ends the loop early.
                    mediaItem.loadFromJson(jsonArray.getJSONObject(i).toString());
                    this.mPkListData.add(mediaItem);
                }
            }
            // Reached only when the id and the whole list parse without an exception.
            readCommonDataFromJson(json);
        } catch (JSONException jsonException) {
            jsonException.getMessage();
            byte[] message = {};
            byte[] messageMask = {-13, -105};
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
