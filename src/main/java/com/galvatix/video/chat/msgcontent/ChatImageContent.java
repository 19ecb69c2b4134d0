/*
 * Models an image chat message that carries image URLs, image size, sender profile data and the
 * local upload state of the image. Incoming messages are rebuilt through the byte or string
 * constructors, and both end in parseContent reading a JSON object. Outgoing messages use
 * generateUserInfo to copy the signed-in session's profile onto the object, and generateContent to
 * turn the image fields and session data into a JSON string. Upload events go from
 * mUploadImageListener into the isUploadingPic, isUploadPicFailure and progress fields, which
 * callers read through the getters.
 */
package com.galvatix.video.chat.msgcontent;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;

import com.live.imutil.IMManager;
import com.zalvirix.immsgmodel.SafeImageMsgContent;

import app.net.request.BadgeInfo;

import codec.DecoderHolder;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.route.NamedComponent;
import app.stats4.StatsRecord;
import app.session4.RoomBean;
import app.session4.SessionManager;

@NamedComponent("chat:roomimagecontent")
@SuppressLint("ParcelCreator")
public class ChatImageContent extends SafeImageMsgContent {
    public int indexMsg;
    public int index;
    private String thumbnailUrl;
    private String originalUrl;
    private int width;
    private int height;
    private String uid;
    private String age;
    private String nickName;
    private int sex;
    private String face;
    private int level;
    private String levelPic;
    private int nobleLevel;
    private String nobleBadgeUrl;
    public List<BadgeInfo> badgeInfo;

    //进度
    private int progress = 0;
    /**
     * Each event sets the two flags through the static helpers rather than through
     * setUploadingPic. So this listener never changes isUploadFinish, and only onProgress and
     * onSuccess write progress.
     */
    public IMManager.UploadCallback mUploadImageListener = new IMManager.UploadCallback()
    {

        @Override
        public void onError(Message message, RongIMClient.ErrorCode errorCode) {

            // A failure leaves progress at whatever onProgress last set; only the two flags
            // change.
            updateUploadingPic(ChatImageContent.this, false);
            updatePicFailure(ChatImageContent.this, true);
        }

        @Override
        public void onProgress(int prog) {

            // Every progress tick clears an earlier failure flag, so a retried upload recovers
            // from a previous onError without a separate reset.
            updateUploadingPic(ChatImageContent.this, true);
            updatePicFailure(ChatImageContent.this, false);
            setProgress(prog);
        }

        @Override
        public void onSuccess(Message message) {

            // Success forces progress to 100 whatever value was last reported, but it does not set
            // isUploadFinish to true.
            updateUploadingPic(ChatImageContent.this, false);
            updatePicFailure(ChatImageContent.this, false);
            setProgress(100);
        }

        @Override
        public void onStats(StatsRecord statsRecord) {

        }
    };

    @Override
    public double probabilityOfSend(int type) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int type) {
        return 1;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public Uri getLocalPath() {
        return localPath;
    }

    public void setLocalPath(Uri localPath) {
        this.localPath = localPath;
    }
    /**
     * File Uri of the image on the device. It stays null until setLocalPath is called, and it is
     * neither read from nor written to the JSON content.
     */
    private Uri localPath ;


    @Override
    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    @Override
    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
    /**
     * True when a session exists and its id equals the uid parsed or copied into this message.
     * TextUtils.equals treats two nulls as equal, so a null session id and a null uid also count
     * as a match.
     */
    public boolean isMyselfSend() {
        return SessionManager.instance != null &&
                TextUtils.equals(SessionManager.instance.getSessionId(), uid);
    }

    public ChatImageContent() {

    }
    /**
     * If the charset name is rejected, the UnsupportedEncodingException is printed and jsonStr
     * stays null. parseContent then returns at once and leaves every field at its default.
     */
    public ChatImageContent(byte[] bytes) {
        String jsonStr = null;

        try {
            // decode the obfuscated charset name
            byte[] encoded = {};
            byte[] key = {-98, 18};
            int encodedLength = encoded.length;
            int keyLength = key.length;
            int pos = 0;
            int keyPos = 0;
            // Walks the array once and XORs each byte with the key bytes in turn, wrapping keyPos
            // back to 0 after the last key byte. With this two-byte key, positions 0, 1 and 2 use
            // key[0], key[1] and key[0].
            while (pos < encodedLength) {
                if (keyPos >= keyLength) {
                    keyPos = 0;
                }
                encoded[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String charsetName = new String(encoded, charset);
            jsonStr = new String(bytes, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        parseContent(jsonStr);
    }
    public ChatImageContent(String jsonStr) {
        parseContent(jsonStr);
    }

    /**
     * Null or empty input is ignored. Missing keys do not throw, because optString gives an empty
     * string and optInt gives 0. If the text is not a JSON object, the JSONObject constructor
     * throws before any setter runs.
     */
    private void parseContent(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        try {
            JSONObject data = new JSONObject(jsonStr);
            setThumbnailUrl(data.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{-24, -32})));
            setOriginalUrl(data.optString(DecoderHolder.decoder.decode(new byte[]{},new byte[]{})));
            setWidth(data.optInt(DecoderHolder.decoder.decode(new byte[]{},new byte[]{})));
            setHeight(data.optInt(DecoderHolder.decoder.decode(new byte[]{},new byte[]{})));
            setUid(data.optString(DecoderHolder.decoder.decode(new byte[]{},new byte[]{})));
            setAge(data.optString(DecoderHolder.decoder.decode(new byte[]{},new byte[]{})));
            setNickName(data.optString(DecoderHolder.decoder.decode(new byte[]{},new byte[]{})));
            setSex(data.optInt(DecoderHolder.decoder.decode(new byte[]{},new byte[]{})));
            setFace(data.optString(DecoderHolder.decoder.decode(new byte[]{},new byte[]{})));
            setLevel(data.optInt(DecoderHolder.decoder.decode(new byte[]{},new byte[]{})));
            setLevelPic(data.optString(DecoderHolder.decoder.decode(new byte[]{},new byte[]{})));
            setNobleLevel(data.optInt(DecoderHolder.decoder.decode(new byte[]{},new byte[]{})));
            setNobleBadgeUrl(data.optString(DecoderHolder.decoder.decode(new byte[]{},new byte[]{})));
            // badgeInfo gets whatever BadgeInfo.parseBadgeInfo returns for the array. optJSONArray
            // passes null when the key is absent or its value is not an array.
            setBadgeInfo(BadgeInfo.parseBadgeInfo(data.optJSONArray(DecoderHolder.decoder.decode(new byte[]{},new byte[]{}))));
            // Passes the same parsed object to the superclass's parseAppPersonJson after the
            // fields above are set.
            parseAppPersonJson(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the image URLs and size together with profile values read from the current session,
     * not from this object's uid, nickName or other sender fields. SessionManager.instance must be
     * non-null because it is used without a check, and a missing session returns an empty string.
     * If a put throws JSONException, the keys written so far are still returned, because toString
     * runs after the catch.
     */
    public String generateContent() {
        RoomBean user = SessionManager.instance.getSession();
        if(user == null)
            return "";
        JSONObject data = new JSONObject();
        try {
            data.put(DecoderHolder.decoder.decode(new byte[]{},
                    new byte[]{-125, -29}), thumbnailUrl);
            data.put(DecoderHolder.decoder.decode(new byte[]{},
                    new byte[]{}), originalUrl);
            data.put(DecoderHolder.decoder.decode(new byte[]{},
                    new byte[]{}), width);
            data.put(DecoderHolder.decoder.decode(new byte[]{},
                    new byte[]{}), height);
            data.put(DecoderHolder.decoder.decode(new byte[]{},
                    new byte[]{}), user.rankName);
            data.put(DecoderHolder.decoder.decode(new byte[]{},
                    new byte[]{}), user.getNameState());
            data.put(DecoderHolder.decoder.decode(new byte[]{},
                    new byte[]{}), user.getRoomLevel());
            // Lets the superclass add its own entries to data before the object is turned into a
            // string.
            addAppPersonJson(data);
        } catch (JSONException e) {
            byte[] encoded = {};
            byte[] key = {10, -105};
            int encodedLength = encoded.length;
            int keyLength = key.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < encodedLength) {
                if (keyPos >= keyLength) {
                    keyPos = 0;
                }
                encoded[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(encoded, charset);
            e.getMessage();
        }
        return data.toString();
    }

    /**
     * Copies the session user's profile into this message's sender fields, so a later isMyselfSend
     * on this object compares the session id with user.uid. It does nothing when there is no
     * session and, like generateContent, needs SessionManager.instance to be set.
     */
    public void generateUserInfo() {
        RoomBean user = SessionManager.instance.getSession();
        if (user != null) {
            setUid(user.uid);
            setAge(user.rankName);
            setNickName(user.nickName);
            setSex(user.getNameState());
            setFace(user.face);
            setLevel(user.level);
            setLevelPic(user.bindToken);
            addAppPersonJson(new JSONObject());
        }
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevelPic() {
        return levelPic;
    }

    public void setLevelPic(String levelPic) {
        this.levelPic = levelPic;
    }
    public void setNobleLevel(int level) {
        this.nobleLevel= level;
    }

    public int getNobleLevel() {
        return nobleLevel;
    }
    public void setNobleBadgeUrl(String nobleBadgeUrl){
        this.nobleBadgeUrl = nobleBadgeUrl;
    }


    public String getNobleBadgeUrl() {
        return nobleBadgeUrl;
    }
    public List<BadgeInfo> getBadgeInfo() {
        return badgeInfo;
    }

    public void setBadgeInfo(List<BadgeInfo> badgeInfo) {
        this.badgeInfo = badgeInfo;
    }

    /**
     * A new object starts as finished, not uploading and not failed.
     */
    private boolean isUploadingPic = false;
    private boolean isUploadPicFailure = false;
    private boolean isUploadFinish = true;
    /**
     * Calling this also resets progress to 0 and marks the upload unfinished, even when false is
     * passed. The listener uses updateUploadingPic instead, which changes only the flag.
     */
    public void setUploadingPic(boolean uploadingPic) {
        setProgress(0);
        isUploadingPic = uploadingPic;
        this.isUploadFinish = false;
    }

    public void setUploadPicFailure(boolean uploadPicFailure) {
        isUploadPicFailure = uploadPicFailure;
    }

    public void setUploadFinish(boolean isUploadFinish) {
        this.isUploadFinish = isUploadFinish;
    }

    public boolean isUploadingPic() {
        return isUploadingPic;
    }

    public boolean isUploadPicFailure() {
        return isUploadPicFailure;
    }

    public boolean isUploadFinish() {
        return isUploadFinish;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * These static setters write one flag directly on the given content, without the progress and
     * finish side effects of setUploadingPic. A null content throws NullPointerException.
     */
    public static void updatePicFailure(ChatImageContent content, boolean isUploadPicFailure) {
        content.isUploadPicFailure = isUploadPicFailure;
    }

    public static void updateUploadingPic(ChatImageContent content, boolean isUploadingPic) {
        content.isUploadingPic = isUploadingPic;
    }
}
