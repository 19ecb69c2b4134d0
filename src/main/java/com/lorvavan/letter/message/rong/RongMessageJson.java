/*
 * Converts chat message models to JSON text and back. Each format method copies a model's fields
 * into a JSONObject and returns its string. Each get or parse method reads such a string back into
 * MessageInfo, BaseMessage, UploadVideoInfo, RecordBatch or one of the nested holder classes,
 * using opt reads so that an absent key gives a default instead of an error. The KEY_ constants
 * tie some writers and readers together: the video pair shares all its keys, and
 * formatToVoiceMessage writes the three keys getStatusInfo reads. JSON errors are caught and
 * turned into an empty string, 0 or null, and fillTip is the one public method that changes its
 * argument in place.
 */
package com.lorvavan.letter.message.rong;

import android.app.Application;
import android.text.TextUtils;

import com.lorvavan.live.R;
import com.lorvavan.shortvideo.presenter.UploadVideoInfo;

import app.context.AppGlobals;
import codec.DecoderHolder;
import app.dispatch3.MessageInfo;
import app.link2.BaseMessage;
import app.link2.MessageSession;
import app.request6.RecordBatch;
import app.resource.ResourceHelper;

import io.rong.message.ImageMessage;
import io.rong.message.VoiceMessage;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class RongMessageJson {

    /**
     * Shared by three formats: it holds MessageInfo.type in formatFromMessage and getFromMessage,
     * BaseMessage.marginBottom in formatToSessionMessage and getSessionMessage, and
     * UploadVideoInfo.type in the video pair. Changing it changes all three formats at once.
     */
    public static final String KEY_TYPE = DecoderHolder.decoder.decode(new byte[] {},
            new byte[] {});

    /**
     * KEY_VIDEO_URL, KEY_COVER_URL, KEY_TITLE, KEY_LOCAL_PATH and KEY_EXTRA are used only by
     * formatToVideoMessage and getVideoMessage, so those two methods must change together for a
     * video message to round-trip.
     */
    public static final String KEY_VIDEO_URL = DecoderHolder.decoder.decode(new byte[] {},
            new byte[] {});

    /**
     * Used by the video pair and also by the voice pair: formatToVoiceMessage writes the voice
     * duration under it and getStatusInfo reads it back into StatusInfo.count.
     */
    public static final String KEY_DURATION = DecoderHolder.decoder.decode(new byte[] {},
            new byte[] {});

    public static final String KEY_COVER_URL = DecoderHolder.decoder.decode(new byte[] {},
            new byte[] {});

    public static final String KEY_TITLE = DecoderHolder.decoder.decode(new byte[] {},
            new byte[] {});

    public static final String KEY_LOCAL_PATH = DecoderHolder.decoder.decode(new byte[] {},
            new byte[] {});

    public static final String KEY_EXTRA = DecoderHolder.decoder.decode(new byte[] {},
            new byte[] {});

    /**
     * formatToVoiceMessage writes the voice Uri here as text, and getStatusInfo reads it into
     * StatusInfo.label.
     */
    public static final String KEY_URI = DecoderHolder.decoder.decode(new byte[] {},
            new byte[] {});

    static {
        DecoderHolder.decoder.decode(new byte[] {}, new byte[] {});
    }

    /**
     * formatToVoiceMessage stores 0 here on each call. getStatusInfo reads it into
     * StatusInfo.index, which is also 0 when the key is absent.
     */
    public static final String KEY_PLAYED = DecoderHolder.decoder.decode(new byte[] {},
            new byte[] {});

    /** XORs the data in place with the repeating key and reads it as UTF-8. */
    private static String xorDecode(byte[] data, byte[] key) {
        // keyIndex cycles through the key, so a key shorter than the data repeats. For example,
        // data {1,2,3} with key {1,1} uses key indexes 0,1,0 and becomes {0,3,2}.
        int keyIndex = 0;
        for (int index = 0; index < data.length; index++) {
            // The wrap check runs before indexing, so the key needs at least one byte whenever
            // data is non-empty. With an empty key, key[0] throws ArrayIndexOutOfBoundsException.
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            // Writes into the caller's array. A second call with the same two arrays therefore
            // gives back the original bytes.
            data[index] ^= key[keyIndex];
            keyIndex++;
        }
        // The String constructor replaces byte sequences that are not valid UTF-8 instead of
        // throwing.
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Writes every MessageInfo field into an inner object and wraps that object under one outer
     * key, the shape getFromMessage reads. If any put throws, the method returns an empty string.
     */
    public static String formatFromMessage(MessageInfo info) {
        try {
            JSONObject messageJson = new JSONObject();
            JSONObject messageInfoJson = new JSONObject();

            messageInfoJson.put(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {-30, -89}), info.sid);
            messageInfoJson.put(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}), info.content);
            messageInfoJson.put(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}), info.extraData);
            messageInfoJson.put(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}), info.direction);
            messageInfoJson.put(KEY_TYPE, info.type);
            messageInfoJson.put(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}), info.state);
            messageInfoJson.put(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}), info.time);
            messageInfoJson.put(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}), info.messageId);
            messageInfoJson.put(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}), info.flag);
            messageInfoJson.put(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}), info.extraCode);
            messageInfoJson.put(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}), info.version);
            messageInfoJson.put(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}), info.miniVersion);
            messageInfoJson.put(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}), info.uid);
            messageInfoJson.put(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}), info.bizType);
            // This wrapping step matters: getFromMessage returns null when the outer key is
            // missing or does not hold an object.
            messageJson.put(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}), messageInfoJson);
            return messageJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a put throws, so callers get "" instead of an exception.
        return "";
    }

    /**
     * Adds the voice fields to the JSON already held in link.receiver, so earlier entries stay
     * unless a key collides, in which case put overwrites them. Only voice is null-checked, so
     * link must be non-null. A receiver that is not a valid JSON object throws JSONException and
     * the result is "".
     */
    public static String formatToVoiceMessage(VoiceMessage voice, BaseMessage link) {
        if (voice == null) return "";
        try {
            JSONObject messageJson;
            // An empty or null receiver starts a fresh object instead of failing to parse.
            if (!TextUtils.isEmpty(link.receiver)) {
                messageJson = new JSONObject(link.receiver);
            } else {
                messageJson = new JSONObject();
            }
            messageJson.put(KEY_URI, voice.getUri());
            messageJson.put(KEY_DURATION, voice.getDuration());
            // Resets the played marker to 0 on each call, even when link.receiver held another
            // value under this key.
            messageJson.put(KEY_PLAYED, 0);
            return messageJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The base is link.receiver when link is non-null and receiver has text. Otherwise it is a new
     * object that also records width and height. In the first case the width and height arguments
     * are not written, so any size comes only from what receiver already held. With a null link,
     * width 100 and height 50, the result holds those two sizes plus each non-null Uri.
     */
    public static String formatToImageMessage(ImageMessage image, BaseMessage link, int width,
                                              int height) {
        if (image == null) return "";
        try {
            JSONObject messageJson;
            if (link != null && !TextUtils.isEmpty(link.receiver)) {
                messageJson = new JSONObject(link.receiver);
            } else {
                messageJson = new JSONObject();
                messageJson.put(xorDecode(new byte[] {}, new byte[] {-74, 10}), width);
                messageJson.put(xorDecode(new byte[] {}, new byte[] {4, -99}), height);
            }
            // Each of the three Uris is added only when non-null. An image with only a local Uri
            // adds just that entry to the base object.
            if (image.getThumUri() != null) {
                messageJson.put(xorDecode(new byte[] {}, new byte[] {-109, -27}),
                        image.getThumUri().toString());
            }
            if (image.getLocalUri() != null) {
                messageJson.put(xorDecode(new byte[] {}, new byte[] {-20, 58}),
                        image.getLocalUri().toString());
            }
            if (image.getRemoteUri() != null) {
                messageJson.put(xorDecode(new byte[] {}, new byte[] {107, -60}),
                        image.getRemoteUri().toString());
            }
            return messageJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds on the JSON in link.sender, not receiver as the voice and image writers do, then adds
     * the eight ShareInfo fields. Any exception is swallowed with nothing logged and the result is
     * "". This covers a null link, a null shareInfo and sender text that is not valid JSON.
     */
    public static String formatToShareMessage(ShareInfo shareInfo, BaseMessage link) {
        try {
            JSONObject messageJson;
            if (!TextUtils.isEmpty(link.sender)) {
                messageJson = new JSONObject(link.sender);
            } else {
                messageJson = new JSONObject();
            }
            messageJson.put(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {30, 16}), shareInfo.id);
            messageJson.put(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}), shareInfo.shareTitle);
            messageJson.put(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}), shareInfo.shareType);
            messageJson.put(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}), shareInfo.shareUrl);
            messageJson.put(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}), shareInfo.shareCount);
            messageJson.put(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}), shareInfo.shareImage);
            messageJson.put(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}), shareInfo.shareDesc);
            messageJson.put(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}), shareInfo.shareSubtitle);
            return messageJson.toString();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Writes a flat object of the seven ReportInfo fields. A null info returns "" before any JSON
     * is built.
     */
    public static String formatToReportMessage(ReportInfo info) {
        try {
            if (info == null) {
                return "";
            }
            JSONObject messageJson = new JSONObject();
            messageJson.put(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {3, 17}), info.type);
            messageJson.put(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}), info.timestamp);
            messageJson.put(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}), info.name);
            messageJson.put(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}), info.content);
            messageJson.put(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}), info.title);
            messageJson.put(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}), info.url);
            messageJson.put(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}), info.remark);
            return messageJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Unlike the other writers, returns null rather than "" for a null message or a JSON error, so
     * callers must check for null. It writes marginBottom under KEY_TYPE. It writes no value for
     * marginLeft, marginTop, marginRight or timestamp.
     */
    public static String formatToSessionMessage(BaseMessage message) {
        try {
            if (message == null) {
                return null;
            }
            JSONObject messageJson = new JSONObject();
            messageJson.put(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {19, -110}), message.url);
            messageJson.put(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}), message.title);
            messageJson.put(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}), message.content);
            messageJson.put(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}), message.level);
            messageJson.put(DecoderHolder.decode(new byte[] {},
                    new byte[] {}), message.path);
            messageJson.put(DecoderHolder.decode(new byte[] {},
                    new byte[] {}), message.subtitle);
            messageJson.put(DecoderHolder.decode(new byte[] {},
                    new byte[] {}), message.widthValue);
            messageJson.put(DecoderHolder.decode(new byte[] {},
                    new byte[] {}), message.heightValue);
            messageJson.put(DecoderHolder.decode(new byte[] {},
                    new byte[] {}), message.sourceId);
            messageJson.put(DecoderHolder.decode(new byte[] {},
                    new byte[] {}), message.status);
            // Stores marginBottom under the shared type key. getSessionMessage reads it from the
            // same key.
            messageJson.put(KEY_TYPE, message.marginBottom);
            messageJson.put(DecoderHolder.decode(new byte[] {},
                    new byte[] {}), message.key);
            messageJson.put(DecoderHolder.decode(new byte[] {},
                    new byte[] {}), message.sender);
            messageJson.put(DecoderHolder.decode(new byte[] {},
                    new byte[] {}), message.receiver);
            messageJson.put(DecoderHolder.decode(new byte[] {},
                    new byte[] {}), message.retryCount);
            messageJson.put(DecoderHolder.decode(new byte[] {},
                    new byte[] {}), message.maxRetry);
            messageJson.put(DecoderHolder.decode(new byte[] {},
                    new byte[] {}), message.priority);
            messageJson.put(DecoderHolder.decode(new byte[] {},
                    new byte[] {}), message.groupId);
            messageJson.put(DecoderHolder.decode(new byte[] {},
                    new byte[] {}), message.groupName);
            messageJson.put(DecoderHolder.decode(new byte[] {},
                    new byte[] {}), message.groupIcon);
            messageJson.put(DecoderHolder.decode(new byte[] {},
                    new byte[] {}), message.extra);
            messageJson.put(DecoderHolder.decode(new byte[] {},
                    new byte[] {}), message.sessionId);
            messageJson.put(DecoderHolder.decode(new byte[] {},
                    new byte[] {}), message.appId);
            messageJson.put(DecoderHolder.decode(new byte[] {},
                    new byte[] {}), message.deviceId);
            return messageJson.toString();
        } catch (JSONException e) {
            xorDecode(new byte[] {}, new byte[] {60, -21});
            e.getMessage();
        }
        // The JSON error path also ends here with null.
        return null;
    }

    /**
     * Fills a new MessageSession from flat JSON. A missing string key gives "" and a missing
     * number gives 0, with these exceptions: retryCount and maxRetry default to 1, priority
     * defaults to 2, and key falls back to a second decoded string. Returns null for empty text or
     * text that is not a JSON object.
     */
    public static BaseMessage getSessionMessage(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            BaseMessage message = new MessageSession();
            message.url = jsonObject.optString(DecoderHolder.decode(new byte[] {},
                    new byte[] {}));
            message.title = jsonObject.optString(DecoderHolder.decode(new byte[] {},
                    new byte[] {}));
            message.content = jsonObject.optString(DecoderHolder.decode(new byte[] {},
                    new byte[] {}));
            message.level = jsonObject.optInt(DecoderHolder.decode(new byte[] {},
                    new byte[] {}));
            message.path = jsonObject.optString(DecoderHolder.decode(new byte[] {},
                    new byte[] {}));
            message.subtitle = jsonObject.optString(DecoderHolder.decode(new byte[] {},
                    new byte[] {}));
            message.widthValue = jsonObject.optInt(DecoderHolder.decode(new byte[] {},
                    new byte[] {}));
            message.heightValue = jsonObject.optInt(DecoderHolder.decode(new byte[] {},
                    new byte[] {}));
            message.marginLeft = jsonObject.optInt(DecoderHolder.decode(new byte[] {},
                    new byte[] {}));
            message.marginTop = jsonObject.optInt(DecoderHolder.decode(new byte[] {},
                    new byte[] {}));
            message.marginRight = jsonObject.optInt(DecoderHolder.decode(new byte[] {},
                    new byte[] {}));
            // Mirrors formatToSessionMessage, which wrote marginBottom under KEY_TYPE.
            message.marginBottom = jsonObject.optInt(KEY_TYPE);
            message.sourceId = jsonObject.optString(DecoderHolder.decode(new byte[] {},
                    new byte[] {}));
            message.status = jsonObject.optInt(DecoderHolder.decode(new byte[] {},
                    new byte[] {}));
            message.key = jsonObject.optString(DecoderHolder.decode(new byte[] {},
                    new byte[] {}), DecoderHolder.decode(new byte[] {},
                    new byte[] {}));
            message.sender = jsonObject.optString(DecoderHolder.decode(new byte[] {},
                    new byte[] {}));
            message.receiver = jsonObject.optString(DecoderHolder.decode(new byte[] {},
                    new byte[] {}));
            // The explicit fallbacks here and on the next two reads apply only when the key is
            // absent or its value is not a number.
            message.retryCount = jsonObject.optInt(DecoderHolder.decode(new byte[] {},
                    new byte[] {}), 1);
            message.maxRetry = jsonObject.optInt(DecoderHolder.decode(new byte[] {},
                    new byte[] {}), 1);
            message.priority = jsonObject.optInt(DecoderHolder.decode(new byte[] {},
                    new byte[] {}), 2);
            message.groupId = jsonObject.optString(DecoderHolder.decode(new byte[] {},
                    new byte[] {}));
            message.groupName = jsonObject.optString(DecoderHolder.decode(new byte[] {},
                    new byte[] {}));
            message.groupIcon = jsonObject.optString(DecoderHolder.decode(new byte[] {},
                    new byte[] {}));
            message.extra = jsonObject.optString(DecoderHolder.decode(new byte[] {},
                    new byte[] {}));
            message.sessionId = jsonObject.optString(DecoderHolder.decode(new byte[] {},
                    new byte[] {}));
            message.appId = jsonObject.optString(DecoderHolder.decode(new byte[] {},
                    new byte[] {}));
            message.deviceId = jsonObject.optString(DecoderHolder.decode(new byte[] {},
                    new byte[] {}));
            return message;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reverses formatFromMessage: it finds the nested object under the outer key and copies each
     * field back into a new MessageInfo. Returns null for empty text or invalid JSON, and also
     * when the outer key is missing or does not hold an object.
     */
    public static MessageInfo getFromMessage(String content) {
        if (TextUtils.isEmpty(content)) return null;
        try {
            JSONObject object = new JSONObject(content);
            JSONObject messageInfo =
                    object.optJSONObject(DecoderHolder.decoder.decode(new byte[] {},
                            new byte[] {77, 62}));
            // A JSON object without the wrapper falls past this check and returns null, not an
            // empty MessageInfo.
            if (messageInfo != null) {
                MessageInfo message = new MessageInfo();
                message.sid = messageInfo.optString(DecoderHolder.decoder.decode(new byte[] {},
                        new byte[] {}));
                message.content = messageInfo.optString(DecoderHolder.decoder.decode(new byte[] {},
                        new byte[] {}));
                message.extraData = messageInfo.optString(DecoderHolder.decoder.decode(new byte[] {},
                        new byte[] {}));
                message.direction = messageInfo.optInt(DecoderHolder.decoder.decode(new byte[] {},
                        new byte[] {}));
                message.type = messageInfo.optInt(KEY_TYPE);
                message.state = messageInfo.optInt(DecoderHolder.decoder.decode(new byte[] {},
                        new byte[] {}));
                // optInt narrows any number to int, so a stored value outside the int range is not
                // kept as written.
                message.time = messageInfo.optInt(DecoderHolder.decoder.decode(new byte[] {},
                        new byte[] {}));
                message.messageId = messageInfo.optString(DecoderHolder.decoder.decode(new byte[] {},
                        new byte[] {}));
                message.flag = messageInfo.optInt(DecoderHolder.decoder.decode(new byte[] {},
                        new byte[] {}));
                message.extraCode = messageInfo.optInt(DecoderHolder.decoder.decode(new byte[] {},
                        new byte[] {}));
                message.version = messageInfo.optInt(DecoderHolder.decoder.decode(new byte[] {},
                        new byte[] {}));
                message.miniVersion = messageInfo.optInt(DecoderHolder.decoder.decode(new byte[] {},
                        new byte[] {}));
                message.uid = messageInfo.optString(DecoderHolder.decoder.decode(new byte[] {},
                        new byte[] {}));
                message.bizType = messageInfo.optInt(DecoderHolder.decoder.decode(new byte[] {},
                        new byte[] {}));
                return message;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns one string field of a flat JSON object. The result is "" when the text is empty or
     * invalid or the key is missing.
     */
    public static String getMessageContent(String msg) {
        if (TextUtils.isEmpty(msg)) return "";
        try {
            JSONObject jsonObject = new JSONObject(msg);
            return jsonObject.optString(xorDecode(new byte[] {}, new byte[] {51, 3}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads one int field the same way, returning 0 for empty or invalid text or a missing key.
     * optInt also accepts a numeric string such as "3".
     */
    public static int getMessageType(String message) {
        if (TextUtils.isEmpty(message)) return 0;
        try {
            JSONObject object = new JSONObject(message);
            return object.optInt(xorDecode(new byte[] {},
                    new byte[] {-5, 45}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Inverse of formatToVideoMessage using the same KEY_ constants. A missing type or duration
     * reads as 0 and a missing string reads as "".
     */
    public static UploadVideoInfo getVideoMessage(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            UploadVideoInfo info = new UploadVideoInfo();
            info.type = jsonObject.optInt(KEY_TYPE);
            info.videoUrl = jsonObject.optString(KEY_VIDEO_URL);
            info.duration = jsonObject.optInt(KEY_DURATION);
            info.coverUrl = jsonObject.optString(KEY_COVER_URL);
            info.title = jsonObject.optString(KEY_TITLE);
            info.localPath = jsonObject.optString(KEY_LOCAL_PATH);
            info.extra = jsonObject.optString(KEY_EXTRA);
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes the seven UploadVideoInfo fields. JSONObject.put with a null value removes the key,
     * so a null videoUrl is absent from the text and getVideoMessage reads it back as "".
     */
    public static String formatToVideoMessage(UploadVideoInfo info) {
        if (info == null) return "";
        JSONObject object = new JSONObject();
        try {
            object.put(KEY_TYPE, info.type);
            object.put(KEY_VIDEO_URL, info.videoUrl);
            object.put(KEY_DURATION, info.duration);
            object.put(KEY_COVER_URL, info.coverUrl);
            object.put(KEY_TITLE, info.title);
            object.put(KEY_LOCAL_PATH, info.localPath);
            object.put(KEY_EXTRA, info.extra);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the top-level name, then a detail field that holds JSON as a string, which is parsed
     * in a second pass into RoomExtraDetail. Returns null for empty or invalid input.
     */
    public static RoomExtra getRoomExtraMessage(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            RoomExtra roomExtra = new RoomExtra();
            jsonObject.optInt(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {97, -76}));
            jsonObject.optString(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}));
            roomExtra.name = jsonObject.optString(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}));
            jsonObject.optDouble(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}));
            String detail = jsonObject.optString(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}));
            // detail stays null when this text is empty or absent. If it holds text that is not a
            // JSON object, the JSONException discards the whole RoomExtra and the method returns
            // null.
            if (!TextUtils.isEmpty(detail)) {
                JSONObject detailJsonObject = new JSONObject(detail);
                RoomExtra.RoomExtraDetail detailInfo = new RoomExtra.RoomExtraDetail();
                detailInfo.title = detailJsonObject.optString(DecoderHolder.decoder.decode(new byte[] {},
                        new byte[] {}));
                detailInfo.subtitle = detailJsonObject.optString(DecoderHolder.decoder.decode(new byte[] {},
                        new byte[] {}));
                detailJsonObject.optString(DecoderHolder.decoder.decode(new byte[] {},
                        new byte[] {}));
                detailJsonObject.optString(DecoderHolder.decoder.decode(new byte[] {},
                        new byte[] {}));
                detailJsonObject.optInt(DecoderHolder.decoder.decode(new byte[] {},
                        new byte[] {}));
                detailInfo.cover = detailJsonObject.optString(DecoderHolder.decoder.decode(new byte[] {},
                        new byte[] {}));
                detailInfo.link = detailJsonObject.optString(DecoderHolder.decoder.decode(new byte[] {},
                        new byte[] {}));
                detailInfo.level = detailJsonObject.optInt(DecoderHolder.decoder.decode(new byte[] {},
                        new byte[] {}));
                roomExtra.detail = detailInfo;
            }
            return roomExtra;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps a BaseMessage onto the MessageInfo shape used by formatFromMessage, with no JSON
     * involved. message must be non-null. receive picks both sid and direction: true takes sid
     * from title and sets direction 2, while false takes sid from url and sets direction 1.
     */
    public static MessageInfo messageToMessageInfo(BaseMessage message, boolean receive) {
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.content = message.sourceId;
        messageInfo.sid = receive ? message.title : message.url;
        messageInfo.time = message.timestamp;
        // Parsing key as a long and printing it back normalizes the id, so "007" becomes "7". A
        // null, empty or non-numeric key throws NumberFormatException, which this method does not
        // catch.
        messageInfo.messageId = String.valueOf(Long.parseLong(message.key));
        // marginBottom carries the message type here, as it does under KEY_TYPE in the session
        // JSON.
        messageInfo.type = message.marginBottom;
        messageInfo.direction = receive ? 2 : 1;
        messageInfo.extraData = message.sender;
        messageInfo.version = message.retryCount;
        messageInfo.miniVersion = message.maxRetry;
        messageInfo.uid = message.receiver;
        return messageInfo;
    }

    /**
     * Builds a ShareInfo from flat JSON, with null for empty or invalid text. A missing id key
     * sets id to "", replacing the field's default, because optString returns "" when the key is
     * absent.
     */
    public static ShareInfo getShareMessage(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            JSONObject object = new JSONObject(json);
            ShareInfo info = new ShareInfo();
            info.id = object.optString(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {73, 54}));
            info.shareTitle = object.optString(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}));
            info.shareSubtitle = object.optString(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}));
            info.shareUrl = object.optString(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}));
            info.shareType = object.optInt(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}));
            info.shareCount = object.optInt(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}));
            info.shareImage = object.optString(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}));
            info.shareDesc = object.optString(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}));
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * An image message's extra, as formatToImageMessage writes it: thumb, local and remote address
     * and the size, read the way getToolMessage reads them.
     */
    public static ToolInfo parseImage(String json) {
        // Reuses getToolMessage, then picks url: toolIcon when it is non-empty, else toolName. For
        // example, toolIcon "" and toolName "a" give url "a". A null result from getToolMessage is
        // returned unchanged.
        ToolInfo info = getToolMessage(json);
        if (info != null) {
            info.url = !TextUtils.isEmpty(info.toolIcon) ? info.toolIcon : info.toolName;
        }
        return info;
    }

    /**
     * Reads two strings into toolName and toolIcon, plus width and height, which are 0 when
     * absent. Returns null for empty or invalid text.
     */
    public static ToolInfo getToolMessage(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            JSONObject object = new JSONObject(json);
            ToolInfo toolInfo = new ToolInfo();
            toolInfo.toolName = object.optString(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {124, 22}));
            object.optString(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}));
            toolInfo.toolIcon = object.optString(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}));
            toolInfo.width = object.optInt(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}));
            toolInfo.height = object.optInt(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}));
            return toolInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Reads the level-up notice of a system message's extra: icon, title, tag, tag count, picture. */
    public static RecordBatch parseProgramInfo(String json) {
        // Empty text returns null without parsing. Invalid JSON is logged and also gives null.
        if (TextUtils.isEmpty(json)) return null;
        try {
            JSONObject object = new JSONObject(json);
            RecordBatch info = new RecordBatch();
            info.url = object.optString(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}));
            info.code = object.optString(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}));
            info.type = object.optString(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}));
            // size has no fallback here, so it is 0 when absent. getRecord instead defaults size
            // to 1.
            info.size = object.optInt(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}));
            info.message = object.optString(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}));
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Sets a short label as the display text for certain message types. */
    public static void fillTip(BaseMessage message) {
        Application context = AppGlobals.application;

        // Only the listed marginBottom values replace sourceId; any other value leaves it
        // unchanged. message must be non-null.
        switch (message.marginBottom) {
            case 5:
            // 1048581 is 5 plus 1048576. Below, 1048596 and 1048590 are likewise 20 and 14 plus
            // 1048576, so each group covers a base value and that value with the 1048576 bit set.
            case 1048581:
            case 105:
                // Each label joins a prefix decoded from one byte, a string resource and a suffix
                // decoded from one byte. Each call passes fresh array literals, so xorDecode's
                // in-place writes do not affect later calls.
                message.sourceId = xorDecode(new byte[] {44},
                        new byte[] {119, 103}) + ResourceHelper.getInstance()
                        .getString(R.string.ru) + xorDecode(new byte[] {74},
                        new byte[] {23, -101});
                break;
            case 20:
            case 1048596:
            case 120:
                message.sourceId = xorDecode(new byte[] {-49}, new byte[] {-108, -14}) +
                        ResourceHelper.getInstance().getString(R.string.cj) +
                        xorDecode(new byte[] {76}, new byte[] {17, -40});
                break;
            case 14:
            case 1048590: {
                message.sourceId = xorDecode(new byte[] {-98},
                        new byte[] {-59, 118}) + ResourceHelper.getInstance()
                        .getString(R.string.bkn) +
                        xorDecode(new byte[] {60}, new byte[] {97, 65});
            }
            break;
            case 24:
            case 53: {
                message.sourceId = xorDecode(new byte[] {43},
                        new byte[] {112, 6}) +
                        ResourceHelper.getInstance().getString(R.string.on) +
                        xorDecode(new byte[] {119}, new byte[] {42, 123});
            }
            break;
        }
    }

    /**
     * Fills the four LinkInfo fields from flat JSON. Missing keys give "", and empty or invalid
     * text returns null.
     */
    public static LinkInfo getLinkMessage(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            JSONObject object = new JSONObject(json);
            LinkInfo linkInfo = new LinkInfo();
            linkInfo.linkTitle = object.optString(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {78, 57}));
            linkInfo.linkUrl = object.optString(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}));
            linkInfo.linkImage = object.optString(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}));
            linkInfo.linkDesc = object.optString(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}));
            object.optString(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}));
            object.optString(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}));
            object.optString(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}));
            object.optString(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}));
            return linkInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the three keys formatToVoiceMessage writes: the Uri text into label, the duration into
     * count and the played marker into index.
     */
    public static StatusInfo getStatusInfo(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            StatusInfo info = new StatusInfo();
            info.label = jsonObject.optString(KEY_URI);
            info.count = jsonObject.optInt(KEY_DURATION);
            info.index = jsonObject.optInt(KEY_PLAYED);
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies a set of fields into a RecordBatch, with size defaulting to 1 when absent. Returns
     * null for empty or invalid text.
     */
    public static RecordBatch getRecord(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            RecordBatch recordBatch = new RecordBatch();
            recordBatch.name = jsonObject.optString(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {-21, 15}));
            jsonObject.optString(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}));
            jsonObject.optString(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}));
            jsonObject.optString(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}));
            jsonObject.optString(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}));
            jsonObject.optString(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}));
            jsonObject.optString(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}));
            jsonObject.optString(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}));
            jsonObject.optInt(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}));
            recordBatch.type = jsonObject.optString(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}));
            jsonObject.optInt(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}));
            jsonObject.optString(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}));
            recordBatch.size = jsonObject.optInt(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}), 1);
            recordBatch.nextCursor = jsonObject.optString(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}));
            recordBatch.url = jsonObject.optString(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}));
            recordBatch.message = jsonObject.optString(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}));
            // optJSONObject gives parseList null when this key is missing or does not hold an
            // object.
            recordBatch.records = RecordBatch.Record.parseList(jsonObject.optJSONObject(
                    DecoderHolder.decoder.decode(new byte[] {}, new byte[] {})));
            recordBatch.code = jsonObject.optString(DecoderHolder.decoder.decode(new byte[] {},
                    new byte[] {}));
            return recordBatch;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Every field starts as "", so a LinkInfo built outside getLinkMessage has no null strings.
     */
    public static class LinkInfo {
        public String linkTitle = "";
        public String linkUrl = "";
        public String linkImage = "";
        public String linkDesc = "";
    }

    /**
     * Filled by getToolMessage. width and height stay 0 unless the JSON provides them.
     */
    public static class ToolInfo {
        public String toolName = "";
        public String toolIcon = "";
        /** An image message's address: the remote one, or the thumb before upload (parseImage). */
        public String url = "";
        public int width;
        public int height;
    }

    /**
     * Only id has a non-null default; the other strings stay null until set. getShareMessage
     * overwrites id with "" when its key is missing.
     */
    public static class ShareInfo {
        public String id = xorDecode(new byte[] {50}, new byte[] {2, -86});
        public String shareTitle;
        public String shareSubtitle;
        public String shareUrl;
        public int shareType;
        public int shareCount;
        public String shareImage;
        public String shareDesc;
    }

    /**
     * Input to formatToReportMessage. A null string field leaves its key out of the JSON, because
     * put with a null value removes the key.
     */
    public static class ReportInfo {
        public int type;
        public long timestamp;
        public String name;
        public String content;
        public String title;
        public String url;
        public String remark;
    }

    /**
     * Filled by getRoomExtraMessage. detail stays null when the parsed JSON has no detail text.
     */
    public static class RoomExtra {
        public String name;
        public RoomExtraDetail detail;

        public RoomExtra() {
            xorDecode(new byte[] {-73}, new byte[] {-121, 78});
        }

        /**
         * Holds the fields parsed from the nested detail JSON. The strings start as "" and level
         * as 0.
         */
        public static class RoomExtraDetail {
            public String title = "";
            public String subtitle = "";
            public String cover = "";
            public String link = "";
            public int level = 0;
        }
    }

    /**
     * Filled by getStatusInfo from the JSON that formatToVoiceMessage produces.
     */
    public static class StatusInfo {
        public String label = "";
        public int count;
        public int index;
    }
}
