/*
 * Shared base for chat message contents built on the messaging library's MessageContent. It holds
 * whether the message is the local user's, the sender's profile as a BadgeInfo, a _cuuid_ value
 * and a CommonData block. parsePersonJson and parseAppPersonJson build the profile from a JSON
 * object. addAppPersonJson first writes the current session user's fields into a JSON object, then
 * feeds its text back through parseAppPersonJson. Subclasses supply the send and show
 * probabilities as functions of a counter.
 */
package com.zalvirix.immsgmodel;

import android.os.Parcel;
import android.text.TextUtils;

import app.net.request.BadgeInfo;

import codec.StringDecoder;

import io.rong.imlib.model.MessageContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.session4.SessionManager;
import app.session4.RoomBean;

import codec.DecoderHolder;

public abstract class BaseContent extends MessageContent {
    private boolean isMine = false;
    private com.zalvirix.immsgmodel.BadgeInfo personBean;
    public String _cuuid_ = null;
    /**
     * Never null after construction, because setCommonData ignores null; getCommonData can
     * therefore be dereferenced without a check.
     */
    public CommonData commonData = new CommonData();

    public static class CommonData{
        /**
         * Every new block starts at version 1.
         */
        public long version = 1;
        public int level;
    }

    public void readCommonDataFromJson(JSONObject json) {
    }

    public void writeCommonDataToJson(JSONObject json) {
    }

    public void readCommonDataFromParcel(Parcel input) {
    }

    public void writeCommonDataToParcel(Parcel dest) {
    }


    public BaseContent() {
    }

    public BaseContent(byte[] data) {
    }

    @Override
    public byte[] encode() {
        // Returns an empty array rather than null; subclasses that carry data override it.
        return new byte[0];
    }

    /**
     * Each subclass in this package returns 1.0 here for a counter of 0.
     */
    public abstract double probabilityOfSend(int counter);

    public abstract double probabilityOfShow(int counter);

    public void setCommonData(CommonData data){
        // A null argument keeps the current block, which preserves the non-null rule for
        // commonData.
        if(data != null){
            commonData = data;
        }
    }

    public CommonData getCommonData(){
        return commonData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public boolean isMine() {
        return isMine;
    }

    public void setMine(boolean mine) {
        isMine = mine;
    }

    public com.zalvirix.immsgmodel.BadgeInfo getPersonBean() {
        return personBean;
    }

    public void setPersonBean(com.zalvirix.immsgmodel.BadgeInfo personBean) {
        this.personBean = personBean;
    }

    /**
     * Builds a fresh BadgeInfo using opt getters, so absent keys give empty strings or 0 instead
     * of throwing, then replaces the stored profile. A null object leaves the old profile in
     * place.
     */
    public void parsePersonJson(JSONObject personObj) {
        if (personObj != null) {
            com.zalvirix.immsgmodel.BadgeInfo bean = new com.zalvirix.immsgmodel.BadgeInfo();
            byte[] nameKey = {};
            StringDecoder decoder = DecoderHolder.decoder;
            bean.name = personObj.optString(decoder.decode(nameKey, new byte[]{}));
            bean.icon = personObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
            bean.url = personObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
            bean.desc = personObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
            bean.level = personObj.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            bean.tag = personObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
            // The badge list comes from the app.net.request BadgeInfo parser, which is a different
            // class from the bean type with the same simple name.
            bean.items = BadgeInfo.parseBadgeInfo(personObj.optJSONArray(decoder.decode(new byte[]{}, new byte[]{})));
            setPersonBean(bean);
        }
    }

    /**
     * Reads the same fields as parsePersonJson, plus priority; level is read before desc.
     */
    public void parseAppPersonJson(JSONObject personObj) {
        if (personObj != null) {
            com.zalvirix.immsgmodel.BadgeInfo bean = new com.zalvirix.immsgmodel.BadgeInfo();
            byte[] nameKey = {};
            StringDecoder decoder = DecoderHolder.decoder;
            bean.name = personObj.optString(decoder.decode(nameKey, new byte[]{}));
            bean.icon = personObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
            bean.url = personObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
            bean.level = personObj.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            bean.desc = personObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
            bean.tag = personObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
            bean.priority = personObj.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            bean.items = BadgeInfo.parseBadgeInfo(personObj.optJSONArray(decoder.decode(new byte[]{}, new byte[]{})));
            setPersonBean(bean);
        }
    }

    /**
     * Adds the session user's name, address, avatar, type and bindToken to personObj, which
     * changes the caller's object, then parses the result into the profile. Nothing happens for a
     * null object or when there is no session.
     */
    public void addAppPersonJson(JSONObject personObj) {
        String personUserStr = "";
        if(personObj != null){
            RoomBean user = SessionManager.instance.getSession();
            if(user != null){
                try {
                    byte[] nameKey = {};
                    byte[] nameMask = {83, 121};
                    StringDecoder decoder = DecoderHolder.decoder;
                    personObj.put(decoder.decode(nameKey, nameMask), user.name);
                    personObj.put(decoder.decode(new byte[]{}, new byte[]{}), user.address);
                    personObj.put(decoder.decode(new byte[]{}, new byte[]{}), user.avatar);
                    personObj.put(decoder.decode(new byte[]{}, new byte[]{}), user.type);
                    personObj.put(decoder.decode(new byte[]{}, new byte[]{}), user.bindToken);
                    // Set only after every put succeeds; a JSONException jumps to the catch and
                    // leaves the string empty, so the parse below is skipped.
                    personUserStr = personObj.toString();
                }catch (JSONException e){
                    // XOR-decodes the obfuscated text with the repeating mask
                    byte[] tagBytes = {};
                    byte[] tagMask = {-36, 89};
                    int i = 0;
                    int j = 0;
                    // The two-byte mask repeats: bytes 0, 1, 2, 3 are XORed with mask entries 0,
                    // 1, 0, 1.
                    while (i < tagBytes.length) {
                        if (j >= 2) {
                            j = 0;
                        }
                        tagBytes[i] ^= tagMask[j];
                        i++;
                        j++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    new String(tagBytes, charset);
                    e.getMessage();
                }
            }
            // Parses a fresh object built from the serialized text; a failure there is only
            // printed and leaves the previous profile.
            if(!TextUtils.isEmpty(personUserStr)) {
                try {
                    parseAppPersonJson(new JSONObject(personUserStr));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets _cuuid_ with optString, which gives an empty string when the key is absent; a null
     * object leaves _cuuid_ unchanged, which is null if it was never set.
     */
    public void getCUUIDFromJson(JSONObject json) {
        if(json != null) {
            // XOR-decodes the obfuscated key with the repeating mask
            byte[] keyBytes = {};
            byte[] keyMask = {91, -49};
            int length = keyBytes.length;
            int maskLength = keyMask.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                // The mask index wraps to 0 at maskLength, so a short mask repeats across a longer
                // key.
                if (j >= maskLength) {
                    j = 0;
                }
                keyBytes[i] ^= keyMask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            _cuuid_ = json.optString(new String(keyBytes, charset));
        }
    }
}
