/*
 * Converts messages between the chat SDK's Message/MessageContent model and the app's IMMsg, and
 * manages the local files that voice messages need. Content classes are registered under the type
 * string from their NamedComponent annotation in a shared map guarded by lock, and toMessage looks
 * the type up there and builds the content through a byte[] constructor, so registerMessageType
 * must run for a type before toMessage can rebuild it. toIMMsg encodes outgoing content to JSON
 * bytes and, for voice, image and video, rewrites nested JSON fields through decodeJson and
 * parseJsonObject. downloadMedia fetches voice audio when no bytes are held, stores it via
 * saveAudioToLocal, and then hands the rebuilt Message to a callback. Most failures come back as
 * null, false or negative codes instead of exceptions.
 */
package com.live.imutil;

import android.app.Application;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import app.bridge.ChatUtils;
import app.chat.report.ChatClient;
import app.chat.report.MessageTypeRegistry;
import textutil.BuilderUtils;
import codec.DecoderHolder;
import app.context.AppGlobals;
import codec.StringDecoder;
import app.route.NamedComponent;
import app.text.UiHelper;

import com.im.imcore.IMCore;
import com.im.imhttp.IMHttpClient;
import com.im.imhttp.IMHttpHelper;
import com.im.imhttp.IMHttpRequest;
import com.im.imhttp.IMHttpResponse;
import com.im.imlogic.IMMsg;
import com.im.imlogic.LVIMFileUtils;
import com.zalvirix.immsgmodel.VideoMessage;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Objects;
import java.util.zip.CRC32;

import org.json.JSONException;
import org.json.JSONObject;

public class IMMessageUtils {

    /**
     * Maps a message type string to the class registered for it. registerMessageType writes it and
     * toMessage reads it, both inside synchronized(lock). A later registration of the same type
     * replaces the earlier class.
     */
    public static HashMap<String, RegisteredType> messageClasses;
    /**
     * Monitor for every access to messageClasses in this class.
     */
    public static final Object lock;
    /**
     * Directory for audio files written by saveAudioToLocal. It stays null until a directory has
     * been created, and after that it is reused without checking that it still exists.
     */
    public static String cachePath;

    static
    {
        messageClasses = new HashMap<>();
        lock = new Object();
        cachePath = null;
    }

    /**
     * Holder for a registered content class, stored as the value in messageClasses.
     */
    public static class RegisteredType {
        public Class<? extends MessageContent> messageClass;
    }

    /**
     * Turns raw content bytes into a JSONObject. The charset name is rebuilt first, the bytes are
     * decoded with it, and the result goes to parseJsonObject. Null or empty input, any failure
     * while decoding, and an empty decoded string all give null.
     */
    public static JSONObject decodeJson(byte[] content)
    {
        String s = null;
        if (content == null || content.length <= 0) {
            return null;
        }
        try {
            // the charset name is stored XOR-masked
            byte[] charsetData = {};
            byte[] charsetKey = {-6, 16};
            int length = charsetData.length;
            int keyLength = charsetKey.length;
            int i = 0;
            int k = 0;
            // The key index wraps back to 0, so the two-byte key repeats over the data. For a
            // three-byte array the key indexes are 0, 1, 0.
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                charsetData[i] ^= charsetKey[k];
                i++;
                k++;
            }
            String strCharsetName = new String(charsetData, StandardCharsets.UTF_8);
            // An unknown charset name throws UnsupportedEncodingException, which is caught below
            // and leaves s null.
            s = new String(content, strCharsetName);
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            s = null;
        }
        catch (Exception e) {
            e.printStackTrace();
            s = null;
        }
        catch (Throwable tr) {
            tr.printStackTrace();
            s = null;
        }
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        return parseJsonObject(s);
    }

    /**
     * Parses a JSON object from text. Null or empty text gives null, and malformed JSON gives null
     * after the stack trace is printed.
     */
    public static JSONObject parseJsonObject(String json)
    {
        JSONObject json2 = null;
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        if (json != null && json.length() > 0) {
            try {
                return new JSONObject(json);
            }
            catch (JSONException e) {
                e.printStackTrace();
                json2 = null;
            }
            catch (Exception e) {
                e.printStackTrace();
                json2 = null;
            }
            catch (Throwable tr) {
                tr.printStackTrace();
                return null;
            }
        }
        return json2;
    }

    /**
     * Never returns null. A null message, or a class without a usable annotation, gives the empty
     * string.
     */
    public static String getMessageType(MessageContent msg) {
        String str = null;
        if (msg != null) {
            str = readTypeAnnotation(msg.getClass());
        }
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * Returns the value of the class's NamedComponent annotation, or "" when the annotation is
     * absent or empty. A null class throws inside the try, is caught as a Throwable, and also
     * yields "".
     */
    public static String readTypeAnnotation(Class<? extends MessageContent> cls) {
        // read only for its side effect of loading MessageTypeRegistry
        Object instanceLock = MessageTypeRegistry.instanceLock;
        String str;
        try {
            if (cls.isAnnotationPresent(NamedComponent.class)) {
                NamedComponent tcnAnnotation = cls.getAnnotation(NamedComponent.class);
                if (tcnAnnotation != null) {
                    str = tcnAnnotation.value();
                }
                else {
                    str = null;
                }
            }
            else {
                str = null;
            }
        }
        catch (Throwable tr) {
            str = null;
        }
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * Rewrites an image message's JSON in msgContent. The outer object holds one field whose value
     * is a JSON string, and that string holds another nested JSON string whose fields are edited.
     * Each level is parsed, changed and serialised back, and imageUrl is put into the outer
     * object. Any failure returns false and leaves msgContent as it was, and true means msgContent
     * was replaced. p_imMsg must not be null, because it is read before any check.
     */
    public static boolean updateImageContent(IMMsg p_imMsg, String imageUrl, String replacedLocalPath) {
        JSONObject jsonObj = null;
        if (p_imMsg.msgContent == null || p_imMsg.msgContent.length <= 0 || imageUrl == null || imageUrl.isEmpty()) {
            return false;
        }

        JSONObject json = decodeJson(p_imMsg.msgContent);
        if (json == null) {
            return false;
        }
        // The outer field name is unmasked the same way as the charset in decodeJson, with a
        // repeating two-byte key.
        byte[] keyData = {};
        byte[] keyMask = {24, -11};
        int i = 0;
        int k = 0;
        while (i < keyData.length) {
            if (k >= 2) {
                k = 0;
            }
            keyData[i] ^= keyMask[k];
            i++;
            k++;
        }
        String jsonText = json.optString(new String(keyData, StandardCharsets.UTF_8));

        if (jsonText == null || jsonText.isEmpty()) {
            return false;
        }

        try {
            jsonObj = new JSONObject(jsonText);
        }
        catch (JSONException e) {
            e.printStackTrace();
            jsonObj = null;
        }
        catch (Exception e) {
            e.printStackTrace();
            jsonObj = null;
        }
        catch (Throwable tr) {
            tr.printStackTrace();
            jsonObj = null;
        }
        if (jsonObj == null) {
            return false;
        }

        // The shared decoder supplies every field name and charset used below, each from a pair of
        // byte arrays.
        StringDecoder decoder = DecoderHolder.decoder;
        JSONObject jsonConent = parseJsonObject(jsonObj.optString(decoder.decode(new byte[]{}, new byte[]{})));
        if (jsonConent == null) {
            return false;
        }
        try {
            // The removal comes before the optional put. When replacedLocalPath is empty, the
            // nested object is therefore written back without the removed field and with nothing
            // added.
            jsonConent.remove(decoder.decode(new byte[]{}, new byte[]{}));
            if (replacedLocalPath != null && replacedLocalPath.length() > 0) {
                jsonConent.put(decoder.decode(new byte[]{}, new byte[]{}), replacedLocalPath);
            }
            // The edits go back innermost first, and each level is stored as its toString()
            // snapshot. Reordering these puts would store a string taken before the inner changes
            // were made.
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}), jsonConent.toString());
            json.put(decoder.decode(new byte[]{}, new byte[]{}), imageUrl);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), jsonObj.toString());
        }
        catch (JSONException e2) {
            e2.printStackTrace();
            return false;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        catch (Throwable tr) {
            tr.printStackTrace();
            return false;
        }
        String jsonString = json.toString();
        if (jsonString == null || jsonString.length() <= 0) {
            return false;
        }
        try {
            // msgContent is assigned only here, so every earlier return leaves the message
            // unchanged.
            p_imMsg.msgContent = jsonString.getBytes(decoder.decode(new byte[]{}, new byte[]{}));
            return true;
        }
        catch (UnsupportedEncodingException e3) {
            e3.printStackTrace();
            return false;
        }
        catch (Exception eee) {
            eee.printStackTrace();
            return false;
        }
        catch (Throwable tr2) {
            tr2.printStackTrace();
            return false;
        }
    }

    /**
     * Registers a content class under its annotation type so that toMessage can rebuild it. A null
     * class, or a class without a non-empty annotation value, is ignored. The registration is made
     * under lock and replaces any class already stored for that type.
     */
    public static void registerMessageType(Class<? extends MessageContent> cls) {
        byte[] byteArray = null;
        if (cls == null) {
            return;
        }
        String messageType = readTypeAnnotation(cls);
        if (TextUtils.isEmpty(messageType)) {
            return;
        }
        if (messageType != null && !messageType.isEmpty()) {
            try {
                byte[] charsetData = {};
                byte[] charsetKey = {-37, 105};
                int i = 0;
                int k = 0;
                while (i < charsetData.length) {
                    if (k >= 2) {
                        k = 0;
                    }
                    charsetData[i] ^= charsetKey[k];
                    i++;
                    k++;
                }
                // The type string is encoded in a charset whose name is unmasked with a repeating
                // two-byte key. An unknown charset leaves byteArray null.
                byteArray = messageType.getBytes(new String(charsetData, StandardCharsets.UTF_8));
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                byteArray = null;
            }
            if (byteArray != null && byteArray.length > 0) {
                CRC32 crc32 = new CRC32();
                crc32.update(byteArray);
                long crcvalue = crc32.getValue();
            }
        }

        // Registration does not depend on the byte conversion above succeeding.
        synchronized (lock) {
            RegisteredType registered = new RegisteredType();
            registered.messageClass = cls;
            messageClasses.put(messageType, registered);
        }
    }

    /**
     * Makes sure an audio message has a local file in tempLocalPath, then writes that path, and
     * audioUrl when it is given, into the nested JSON of msgContent. A non-empty sourcePath is
     * used as it stands. Otherwise the bytes in extend4 are written to a new file in the cache
     * directory. The result is false for a null or non-audio message, missing bytes, a file that
     * cannot be written, or a JSON failure. tempLocalPath may already have been changed when false
     * is returned after the file step.
     */
    public static boolean saveAudioToLocal(IMMsg p_imMsg, String sourcePath, String audioUrl) {
        if (p_imMsg == null) {
            return false;
        }
        if (p_imMsg.isAudioContent() == false) {
            return false;
        }
        if (sourcePath != null && !sourcePath.isEmpty()) {
            p_imMsg.tempLocalPath = sourcePath;
        }
        else {
            // extend4 carries the raw audio bytes here. toIMMsg fills it from the local voice file
            // when there is no url.
            byte[] audioData = p_imMsg.extend4;
            if (audioData == null || audioData.length <= 0) {
                return false;
            }
            String fromId = p_imMsg.fromID;
            String toId = p_imMsg.toID;
            long msgTime = p_imMsg.ctime;
            String localPath = null;

            Application application = AppGlobals.application;
            String msgCacheDir;
            // The directory is chosen in this order. cachePath is used when it is set. Otherwise
            // the external cache is tried when the storage state matches the decoded string or
            // storage is not removable, then the internal cache, then a decoded fixed root created
            // with mkdirs. A subdirectory is then appended to the root and created.
            if (application != null) {
                if (!TextUtils.isEmpty(cachePath)) {
                    msgCacheDir = cachePath;
                }
                else {
                    StringDecoder decoder = DecoderHolder.decoder;
                    String strPathLocalRoot = null;
                    if (decoder.decode(new byte[]{}, new byte[]{}).equals(Environment.getExternalStorageState())
                            || !Environment.isExternalStorageRemovable()) {
                        strPathLocalRoot = application.getExternalCacheDir().getPath();
                        if (!ChatUtils.fileExists(strPathLocalRoot)) {
                            strPathLocalRoot = null;
                        }
                    }
                    if (strPathLocalRoot == null || strPathLocalRoot.isEmpty()) {
                        strPathLocalRoot = application.getCacheDir().getPath();
                        if (!ChatUtils.fileExists(strPathLocalRoot)) {
                            strPathLocalRoot = null;
                        }
                    }
                    // rootReady turns false only when the fallback root neither exists nor can be
                    // created.
                    boolean rootReady = true;
                    if (strPathLocalRoot == null || strPathLocalRoot.isEmpty()) {
                        strPathLocalRoot = decoder.decode(new byte[]{}, new byte[]{});
                        File file = new File(strPathLocalRoot);
                        if (!file.exists() && !file.mkdirs()) {
                            rootReady = false;
                        }
                    }
                    if (rootReady) {
                        StringBuilder rootBuilder = UiHelper.newBuilderFrom(strPathLocalRoot);
                        msgCacheDir = BuilderUtils.appendDecoded(decoder, new byte[]{}, new byte[]{}, rootBuilder);
                        File cacheDir = new File(msgCacheDir);
                        if (cacheDir.exists() || cacheDir.mkdirs()) {
                            // The directory is remembered so that later calls skip this lookup.
                            cachePath = msgCacheDir;
                        }
                        else {
                            msgCacheDir = null;
                        }
                    }
                    else {
                        msgCacheDir = null;
                    }
                }
            }
            else {
                msgCacheDir = null;
            }

            if (!TextUtils.isEmpty(msgCacheDir)) {
                // The message time is used when it is positive. For example, ctime 0 uses the
                // current milliseconds.
                long fileTime = msgTime <= 0L ? System.currentTimeMillis() : msgTime;
                // The file name is built from fromId, a decoded separator, toId, decoded text, the
                // time and a decoded suffix. The path is the directory, a decoded separator and
                // that name. The same sender, receiver and ctime give the same path, and the file
                // is then overwritten.
                StringBuilder nameBuilder = UiHelper.newBuilderFrom(fromId);
                StringDecoder decoder = DecoderHolder.decoder;
                BuilderUtils.appendDecodedAndBuild(decoder, new byte[]{113}, new byte[]{}, nameBuilder, toId);
                StringBuilder timeBuilder = nameBuilder.append(decoder.decode(new byte[]{}, new byte[]{}))
                        .append(fileTime);
                String fileName = BuilderUtils.appendDecoded(decoder, new byte[]{}, new byte[]{}, timeBuilder);
                StringBuilder pathBuilder = UiHelper.newBuilderFrom(msgCacheDir);
                String filePath = BuilderUtils.appendDecodedAndBuild(decoder, new byte[]{64}, new byte[]{}, pathBuilder, fileName);

                File file_path = new File(filePath);
                // A directory at the target path is removed so that a file can take its place.
                // File.delete only removes an empty directory. If it stays, the stream open below
                // fails and no path is set.
                if (file_path.isDirectory()) {
                    file_path.delete();
                }
                boolean fileReady = true;
                if (!file_path.exists()) {
                    try {
                        if (!file_path.createNewFile()) {
                            fileReady = false;
                        }
                    }
                    catch (IOException e2) {
                        e2.printStackTrace();
                        fileReady = false;
                    }
                    catch (Exception ex3) {
                        ex3.printStackTrace();
                        fileReady = false;
                    }
                    catch (Throwable tr2) {
                        tr2.printStackTrace();
                        fileReady = false;
                    }
                }
                if (fileReady) {
                    FileOutputStream fileOutputSteam;
                    try {
                        // Opening with append set to false truncates an existing file before the
                        // write.
                        fileOutputSteam = new FileOutputStream(file_path, false);
                    }
                    catch (FileNotFoundException e) {
                        e.printStackTrace();
                        fileOutputSteam = null;
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        fileOutputSteam = null;
                    }
                    catch (Throwable tr) {
                        tr.printStackTrace();
                        fileOutputSteam = null;
                    }
                    if (fileOutputSteam != null) {
                        boolean hasWriteFileFailed;
                        try {
                            fileOutputSteam.write(audioData);
                            hasWriteFileFailed = false;
                        }
                        catch (IOException e3) {
                            e3.printStackTrace();
                            hasWriteFileFailed = true;
                        }
                        catch (Exception ex2) {
                            ex2.printStackTrace();
                            hasWriteFileFailed = true;
                        }
                        catch (Throwable tr) {
                            tr.printStackTrace();
                            hasWriteFileFailed = true;
                        }
                        // Closing is attempted whether or not the write succeeded.
                        try {
                            fileOutputSteam.close();
                        }
                        catch (IOException e3) {
                            e3.printStackTrace();
                        }
                        catch (Exception ex2) {
                            ex2.printStackTrace();
                        }
                        catch (Throwable tr) {
                            tr.printStackTrace();
                        }
                        // The path is kept only after a full write. Otherwise localPath stays
                        // null, and the check after this block returns false.
                        if (hasWriteFileFailed == false) {
                            localPath = filePath;
                        }
                    }
                }
            }
            // This overwrites any earlier tempLocalPath, and it can set it to null.
            p_imMsg.tempLocalPath = localPath;
        }
        if (TextUtils.isEmpty(p_imMsg.tempLocalPath)) {
            return false;
        }

        // The JSON has three levels. The outer field holds a JSON string for jsonObjTxt, and a
        // field in that holds a JSON string for jsonObjContent.
        JSONObject jsonObj = decodeJson(p_imMsg.msgContent);
        if (jsonObj == null) {
            return false;
        }
        StringDecoder decoder = DecoderHolder.decoder;
        String jsonText = jsonObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(jsonText)) {
            return false;
        }

        JSONObject jsonObjTxt = parseJsonObject(jsonText);
        if (jsonObjTxt == null) {
            return false;
        }

        JSONObject jsonObjContent = parseJsonObject(jsonObjTxt.optString(decoder.decode(new byte[]{}, new byte[]{})));
        if (jsonObjContent == null) {
            return false;
        }
        try {
            // The url is written only when it is non-empty, while the local path is always
            // written.
            if (!TextUtils.isEmpty(audioUrl)) {
                jsonObjContent.put(decoder.decode(new byte[]{}, new byte[]{}), audioUrl);
            }
            jsonObjContent.put(decoder.decode(new byte[]{}, new byte[]{}), p_imMsg.tempLocalPath);
            // The edited levels are put back as JSONObject values, so the serialised outer object
            // nests them as objects and not as strings.
            jsonObjTxt.put(decoder.decode(new byte[]{}, new byte[]{}), jsonObjContent);
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}), jsonObjTxt);
        }
        catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        catch (Throwable tr) {
            tr.printStackTrace();
            return false;
        }
        String jsonString = jsonObj.toString();
        if (TextUtils.isEmpty(jsonString)) {
            return false;
        }
        try {
            p_imMsg.msgContent = jsonString.getBytes(decoder.decode(new byte[]{}, new byte[]{}));
            return true;
        }
        catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
            return false;
        }
        catch (Exception e3) {
            e3.printStackTrace();
            return false;
        }
        catch (Throwable tr2) {
            tr2.printStackTrace();
            return false;
        }
    }

    /*
     *   description: convert Message to IMMsg
     *   chat_model: Message
     *   main_url: url written into the voice or image content
     *   extra_url: extra value written next to main_url
     *   reserved: not used
     *   return: IMMsg, or null if the message cannot be converted
     */
    public static IMMsg toIMMsg(Message chat_model, String main_url, String extra_url, String reserved) {
        // chat_model must be non-null. A message without content cannot be converted.
        MessageContent content = chat_model.content;
        if (content == null) {
            return null;
        }
        IMMsg msg = new IMMsg();
        // Conversation types map to cmdType: CHATROOM 20, PRIVATE 10, GROUP 11. Any other type,
        // for example SYSTEM, yields null.
        switch (chat_model.conversationType) {
            case CHATROOM:
                msg.cmdType = 20;
                break;

            case PRIVATE:
                msg.cmdType = 10;
                break;

            case GROUP:
                msg.cmdType = 11;
                break;

            default:
                return null;
        }

        // Both ids must be non-empty, or the conversion fails.
        msg.fromID = chat_model.q;
        if (msg.fromID == null || msg.fromID.isEmpty()) {
            return null;
        }
        msg.toID = chat_model.n;
        if (msg.toID == null || msg.toID.isEmpty()) {
            return null;
        }
        MessageContent objectName = content;
        // For video content the type comes from the wrapped message returned by getMsg(), not from
        // the video wrapper's own annotation.
        if (content.getClass().isAssignableFrom(VideoMessage.class)) {
            objectName = ((VideoMessage) content).getMsg();
        }
        msg.setMsgType(getMessageType(objectName));

        if (msg.getMsgType() == null || msg.getMsgType().isEmpty()) {
            return null;
        }

        // The whole content is encoded here. The video branch below replaces this encoding with
        // the wrapped message's.
        msg.msgContent = content.encode();
        if (msg.msgContent == null || msg.msgContent.length <= 0) {
            return null;
        }

        String strType = msg.getMsgType();
        if (strType == null || strType.isEmpty()) {
            return null;
        }
        Class<?> contentClass = chat_model.content.getClass();
        // The voice branch reads a stored path from the innermost JSON and removes a field. It
        // writes main_url, and extra_url when main_url is given, then serialises everything back.
        // The message is kept only when main_url is non-empty or the local file could be loaded
        // into extend4. The voice subType is 2.
        if (contentClass.isAssignableFrom(VoiceMessage.class)) {
            boolean contentValid = false;
            byte[] voiceContent = msg.msgContent;
            if (voiceContent != null && voiceContent.length > 0) {
                JSONObject jsonObj = decodeJson(voiceContent);
                if (jsonObj != null) {
                    StringDecoder decoder = DecoderHolder.decoder;
                    JSONObject jsonObjTxt = parseJsonObject(jsonObj.optString(decoder.decode(new byte[]{}, new byte[]{})));
                    if (jsonObjTxt != null) {
                        JSONObject jsonObjContent = parseJsonObject(jsonObjTxt.optString(decoder.decode(new byte[]{}, new byte[]{})));
                        if (jsonObjContent != null) {
                            String oldNativePath = null;
                            boolean updated;
                            try {
                                // The value read here is kept so the local file can be loaded
                                // below when there is no url.
                                oldNativePath = jsonObjContent.optString(decoder.decode(new byte[]{}, new byte[]{}));
                                jsonObjContent.remove(decoder.decode(new byte[]{}, new byte[]{}));
                                if (main_url != null && !main_url.isEmpty()) {
                                    jsonObjContent.put(decoder.decode(new byte[]{}, new byte[]{}), "" + main_url);
                                    if (extra_url != null && extra_url.length() > 0) {
                                        jsonObjContent.put(decoder.decode(new byte[]{}, new byte[]{}), extra_url);
                                    }
                                }
                                // The innermost object goes back as a string, while jsonObjTxt
                                // goes into the outer object as an object.
                                jsonObjTxt.put(decoder.decode(new byte[]{}, new byte[]{}), jsonObjContent.toString());
                                jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}), jsonObjTxt);
                                updated = true;
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                                updated = false;
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                                updated = false;
                            }
                            catch (Throwable tr) {
                                tr.printStackTrace();
                                updated = false;
                            }

                            if (updated) {
                                String reEncodeString = jsonObj.toString();
                                if (reEncodeString != null && reEncodeString.length() > 0) {
                                    boolean encoded;
                                    try {
                                        msg.msgContent = reEncodeString.getBytes(decoder.decode(new byte[]{}, new byte[]{}));
                                        encoded = true;
                                    }
                                    catch (UnsupportedEncodingException e2) {
                                        e2.printStackTrace();
                                        encoded = false;
                                    }
                                    catch (Exception e3) {
                                        e3.printStackTrace();
                                        encoded = false;
                                    }
                                    catch (Throwable tr) {
                                        tr.printStackTrace();
                                        encoded = false;
                                    }
                                    if (encoded) {
                                        if (main_url != null && !main_url.isEmpty()) {
                                            contentValid = true;
                                        }
                                        else {
                                            // without a url the local voice file (up to 1 MB) is carried in extend4
                                            byte[] amrBytes = null;
                                            if (oldNativePath != null && oldNativePath.length() > 0) {
                                                URI uri;
                                                try {
                                                    // The stored value is parsed as a URI and its path
                                                    // part is used, so a file: URI and a plain path both
                                                    // give a file path. Text that is not a valid URI
                                                    // leaves uri null, and no bytes are loaded.
                                                    uri = new URI(oldNativePath);
                                                }
                                                catch (URISyntaxException e) {
                                                    e.printStackTrace();
                                                    uri = null;
                                                }
                                                catch (Exception e) {
                                                    e.printStackTrace();
                                                    uri = null;
                                                }
                                                catch (Throwable tr) {
                                                    tr.printStackTrace();
                                                    uri = null;
                                                }
                                                if (uri != null) {
                                                    File file = new File(uri.getPath());
                                                    if (file.exists() && file.isFile()) {
                                                        long oldFileSize = file.length();
                                                        // 1048576 is 1024 × 1024. The upper bound also keeps
                                                        // the int cast below from overflowing.
                                                        if (oldFileSize > 0L && oldFileSize <= 1048576L) {
                                                            FileInputStream iputstream;
                                                            try {
                                                                iputstream = new FileInputStream(file);
                                                            }
                                                            catch (FileNotFoundException e) {
                                                                e.printStackTrace();
                                                                iputstream = null;
                                                            }
                                                            catch (Exception e) {
                                                                e.printStackTrace();
                                                                iputstream = null;
                                                            }
                                                            catch (Throwable tr) {
                                                                tr.printStackTrace();
                                                                iputstream = null;
                                                            }
                                                            if (iputstream != null) {
                                                                int fileSize = (int) oldFileSize;
                                                                byte[] buffer = new byte[fileSize];
                                                                int offset = 0;
                                                                // read may return fewer bytes than asked, so the
                                                                // loop advances offset until the buffer is full. For
                                                                // example, a 3000-byte file might arrive as 2048
                                                                // bytes and then 952. End of stream or an error
                                                                // stops early, and the partial buffer is then
                                                                // dropped.
                                                                while (offset < oldFileSize) {
                                                                    try {
                                                                        int readSize = iputstream.read(buffer, offset, fileSize - offset);
                                                                        if (readSize < 0) {
                                                                            break;
                                                                        }
                                                                        offset += readSize;
                                                                    }
                                                                    catch (IOException e) {
                                                                        e.printStackTrace();
                                                                        break;
                                                                    }
                                                                    catch (Exception ex) {
                                                                        ex.printStackTrace();
                                                                        break;
                                                                    }
                                                                    catch (Throwable tr) {
                                                                        tr.printStackTrace();
                                                                        break;
                                                                    }
                                                                }
                                                                try {
                                                                    iputstream.close();
                                                                }
                                                                catch (IOException ex) {
                                                                    ex.printStackTrace();
                                                                }
                                                                catch (Exception ex) {
                                                                    ex.printStackTrace();
                                                                }
                                                                catch (Throwable tr) {
                                                                    tr.printStackTrace();
                                                                }
                                                                if (offset >= oldFileSize) {
                                                                    amrBytes = buffer;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // extend4 is assigned even when nothing was loaded,
                                            // which clears any earlier bytes.
                                            msg.extend4 = amrBytes;
                                            if (amrBytes != null && amrBytes.length > 0) {
                                                contentValid = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (!contentValid) {
                return null;
            }
            msg.subType = 2;
        }
        else if (contentClass.isAssignableFrom(ImageMessage.class)) {
            // main_url is passed as the image url and extra_url as the replacement local path. An
            // empty main_url makes updateImageContent fail, and the whole conversion returns null.
            // The image subType is 1.
            if (!updateImageContent(msg, main_url, extra_url)) {
                return null;
            }
            msg.subType = 1;
        }
        else if (contentClass.isAssignableFrom(VideoMessage.class)) {
            // subType is set before the content is checked, but an invalid video still returns
            // null below.
            msg.subType = 3;
            MessageContent videoMsg = chat_model.content;
            if (videoMsg != null) {
                // The video content is the wrapped message's own encoding. Two fields are removed
                // from its nested JSON, and the rest is stored back as a string.
                byte[] videoContent = ((VideoMessage) videoMsg).getMsg().encode();
                msg.msgContent = videoContent;
                boolean contentValid = false;
                if (videoContent != null) {
                    JSONObject sourceContJson = decodeJson(videoContent);
                    if (sourceContJson != null) {
                        StringDecoder decoder = DecoderHolder.decoder;
                        JSONObject sourceContentJson = parseJsonObject(sourceContJson.optString(decoder.decode(new byte[]{}, new byte[]{})));
                        if (sourceContentJson != null) {
                            sourceContentJson.remove(decoder.decode(new byte[]{}, new byte[]{}));
                            sourceContentJson.remove(decoder.decode(new byte[]{}, new byte[]{}));
                            String strContent;
                            try {
                                sourceContJson.put(decoder.decode(new byte[]{}, new byte[]{}), sourceContentJson.toString());
                                strContent = sourceContJson.toString();
                            }
                            catch (JSONException jsone) {
                                jsone.printStackTrace();
                                strContent = null;
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                                strContent = null;
                            }
                            catch (Throwable tr) {
                                tr.printStackTrace();
                                strContent = null;
                            }
                            if (strContent != null && !strContent.isEmpty()) {
                                try {
                                    msg.msgContent = strContent.getBytes(decoder.decode(new byte[]{}, new byte[]{}));
                                    contentValid = true;
                                }
                                catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                                catch (Throwable tr) {
                                    tr.printStackTrace();
                                }
                            }
                        }
                    }
                }
                if (!contentValid) {
                    return null;
                }
            }
        }
        // Every branch, including content that is not voice, image or video, must end with encoded
        // bytes.
        if (msg.msgContent == null) {
            return null;
        }

        return msg;
    }

    /**
     * ret is 0 with the rebuilt Message on success, or a negative code with null.
     */
    public interface DownloadCallback {
        void onResult(int ret, Message message);
    }

    /**
     * Returns -1 for a null or invalid message, -2 without a callback, -11 when no audio url is
     * found, -12 without a cache file name, -13 when the download cannot start, -10 when local
     * bytes cannot be saved, and -20 when conversion fails. A return of 0 means either that the
     * callback was already called or that a download is under way. Asynchronous results are -1001
     * for a bad response with no retries left or a failed save, and -1000 for a transport failure
     * with no retries left or a failed conversion.
     */
    public static int downloadMedia(IMMsg msg, final int repeatCount,
                                    final DownloadCallback callback) {
        String audioUrl;
        if (msg == null || msg.invalid()) {
            return -1;
        }
        if (callback == null) {
            return -2;
        }
        // Audio without bytes in extend4 must be downloaded. Audio with bytes is written to a
        // local file by saveAudioToLocal(msg, null, null).
        if (msg.isAudioContent()) {
            if (msg.extend4 == null || msg.extend4.length <= 0) {
                JSONObject json;
                audioUrl = null;
                if (msg.isAudioContent()) {

                    json = decodeJson(msg.msgContent);
                    if(json != null)
                    {
                        StringDecoder decoder = DecoderHolder.decoder;
                        String strTxt = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
                        if (!TextUtils.isEmpty(strTxt))
                        {
                            JSONObject txt = parseJsonObject(strTxt);
                            if (txt != null)
                            {
                                JSONObject jsonContent = parseJsonObject(txt.optString(decoder.decode(new byte[]{}, new byte[]{})));
                                if(jsonContent != null)
                                {
                                    try {
                                        audioUrl = jsonContent.optString(decoder.decode(new byte[]{}, new byte[]{}));
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                        audioUrl = null;
                                    }
                                    catch (Throwable tr) {
                                        tr.printStackTrace();
                                        audioUrl = null;
                                    }
                                }
                            }
                        }
                    }
                }
                // The url comes from the same three-level JSON path that saveAudioToLocal writes.
                if (audioUrl == null || audioUrl.isEmpty()) {
                    return -11;
                }

                String tempname = null;
                // Private and other conversations ask for a cache name with a different second
                // argument and a different unmasked suffix.
                if (msg.isPrivateMessage()) {
                    ChatClient client = ChatClient.getInstance();
                    byte[] suffixData = {};
                    byte[] suffixKey = {91, 66};
                    int i = 0;
                    int k = 0;
                    while (i < suffixData.length) {
                        if (k >= 2) {
                            k = 0;
                        }
                        suffixData[i] ^= suffixKey[k];
                        i++;
                        k++;
                    }
                    String suffix = new String(suffixData, StandardCharsets.UTF_8);
                    // Throws NullPointerException if no client instance exists. The client is not
                    // used otherwise here.
                    Objects.requireNonNull(client);
                    tempname = LVIMFileUtils.getCacheMediaFileName(true, 2, msg.fromID, msg.toID, suffix);
                }
                else {
                    ChatClient client = ChatClient.getInstance();
                    byte[] suffixData = {};
                    byte[] suffixKey = {-39, -27};
                    int i = 0;
                    int k = 0;
                    while (i < suffixData.length) {
                        if (k >= 2) {
                            k = 0;
                        }
                        suffixData[i] ^= suffixKey[k];
                        i++;
                        k++;
                    }
                    String suffix = new String(suffixData, StandardCharsets.UTF_8);
                    Objects.requireNonNull(client);
                    tempname = LVIMFileUtils.getCacheMediaFileName(true, 6, msg.fromID, msg.toID, suffix);
                }
                if (tempname == null || tempname.isEmpty()) {
                    return -12;
                }

                final String mainUrl = audioUrl;

                // easyDownload returning false means the request never started, which gives -13
                // with no callback.
                if (!IMHttpHelper.easyDownload(audioUrl, null, tempname, new
                        IMHttpClient.CMHttpEventListener() {
                    @Override
                    public void onCMHttpEventSuccessed(IMHttpRequest request, IMHttpResponse response) {
                        // A non-200 code or a missing file path counts as a failure. Each retry
                        // calls downloadMedia again with repeatCount - 1, so repeatCount 2 allows
                        // up to three downloads.
                        if (response == null || response.mResponseCode != 200 || response.mResponseFilePath == null) {
                            if (repeatCount <= 0) {
                                callback.onResult(-1001, null);
                            } else {
                                downloadMedia(msg, repeatCount - 1, callback);
                            }
                            return;
                        }
                        // The downloaded file becomes tempLocalPath, and the url is written into
                        // the JSON before the Message is rebuilt.
                        if (!saveAudioToLocal(msg, response.mResponseFilePath, mainUrl)) {
                            callback.onResult(-1001, null);
                            return;
                        }
                        Message convertTempModel = toMessage(msg);
                        if (convertTempModel == null) {
                            callback.onResult(-1000, null);
                        } else {
                            callback.onResult(0, convertTempModel);
                        }
                    }

                    @Override
                    public void onCMHttpEventFailed(IMHttpRequest request, IMHttpResponse response) {
                        if (repeatCount <= 0) {
                            callback.onResult(-1000, null);
                        } else {
                            downloadMedia(msg, repeatCount - 1, callback);
                        }
                    }
                })) {
                    return -13;
                }

                // The result arrives later through the listener.
                return 0;
            } else if (!saveAudioToLocal(msg, null, null)) {
                return -10;
            }
        }
        // Reached for content that is not audio, or for audio saved from extend4, and the callback
        // runs before this method returns.
        Message model_chat = toMessage(msg);
        if (model_chat == null) {
            return -20;
        }

        callback.onResult(0, model_chat);

        return 0;
    }

    /**
     * Rebuilds SDK content from msgContent through the public byte[] constructor of the class
     * registered for the message type. An unregistered type or a failed construction gives null.
     * The conversation is chosen from the message flags in the order chatroom, private, group,
     * system. Anything else gives null.
     */
    public static Message toMessage(IMMsg msg) {
        if (msg.msgContent == null || msg.msgContent.length <= 0) {
            return null;
        }
        String type = msg.getMsgType();
        final Class<?> msgClass;
        if (!TextUtils.isEmpty(type)) {
            synchronized (lock) {
                RegisteredType registered = messageClasses.get(type);
                if (registered != null) {
                    msgClass = registered.messageClass;
                } else {
                    msgClass = null;
                }
            }
        } else {
            msgClass = null;
        }

        MessageContent message = null;

        if (msgClass != null) {
            try {
                // getConstructor finds only public constructors. A missing one throws
                // NoSuchMethodException, which is caught, and message stays null.
                Constructor<?> constructor = msgClass.getConstructor(byte[].class);
                if (constructor != null) {
                    message = (MessageContent) constructor.newInstance(new Object[]{msg.msgContent});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (message == null) {
            return null;
        }

        Message dataModel = null;
        // Chatroom voice messages do not get the local file URI that the private and group
        // branches set.
        if (msg.isChatroomMessage()) {
            dataModel = Message.obtain(msg.toID, Conversation.ConversationType.CHATROOM, message);
        } else if (msg.isPrivateMessage()) {
            dataModel = Message.obtain(msg.toID, Conversation.ConversationType.PRIVATE, message);
            if (message.getClass().isAssignableFrom(VoiceMessage.class)) {
                // new File(null) throws NullPointerException, so a voice message without
                // tempLocalPath ends up in the catch, and the Message is still returned.
                try {
                    ((VoiceMessage) message).setUri(Uri.fromFile(new File(msg.tempLocalPath)));
                } catch (Exception e2) {
                    // The log line carries the exception, cmdType, subType, the type and the local
                    // path, joined by decoded labels.
                    StringBuilder sb = UiHelper.printAndNewBuilder(e2);
                    StringDecoder decoder = DecoderHolder.decoder;
                    sb.append(decoder.decode(new byte[]{}, new byte[]{}));
                    sb.append(msg.cmdType);
                    sb.append(decoder.decode(new byte[]{}, new byte[]{}));
                    sb.append(msg.subType);
                    BuilderUtils.appendDecodedAndBuild(decoder, new byte[]{26}, new byte[]{}, sb, type);
                    IMCore.writeLogContent(true,
                            sb.append(decoder.decode(new byte[]{}, new byte[]{}))
                            .append(msg.tempLocalPath).toString());
                }
            }
        }
        else if(msg.isGroupMessage())
        {
            dataModel = Message.obtain(msg.toID, Conversation.ConversationType.GROUP, message);
            if (message.getClass().isAssignableFrom(VoiceMessage.class)) {
                try {
                    ((VoiceMessage) message).setUri(Uri.fromFile(new File(msg.tempLocalPath)));
                } catch (Exception e2) {
                    StringBuilder sb = UiHelper.printAndNewBuilder(e2);
                    StringDecoder decoder = DecoderHolder.decoder;
                    sb.append(decoder.decode(new byte[]{}, new byte[]{}));
                    sb.append(msg.cmdType);
                    sb.append(decoder.decode(new byte[]{}, new byte[]{}));
                    sb.append(msg.subType);
                    // Same logging as the private branch, with a different masked byte in the
                    // label.
                    BuilderUtils.appendDecodedAndBuild(decoder, new byte[]{40}, new byte[]{}, sb, type);
                    IMCore.writeLogContent(true,
                            sb.append(decoder.decode(new byte[]{}, new byte[]{}))
                            .append(msg.tempLocalPath).toString());
                }
            }

        }
        else
        {
            if (!msg.isSystemMessage())
            {
                return null;
            }

            dataModel = Message.obtain(msg.toID, Conversation.ConversationType.SYSTEM, message);

        }

        dataModel.v = type;

        dataModel.q = msg.fromID;

        dataModel.A = msg.smsgid;

        dataModel.B = msg.sequence;

        long now = System.currentTimeMillis();
        // When stime is not positive, both timestamps set here get the same current time.
        if(msg.stime > 0)
        {
            dataModel.u = msg.stime;
        }
        else
        {
            dataModel.u = now;
        }

        dataModel.t = now;

        // Every Message built here is marked as received, whatever the conversation type.
        dataModel.p = Message.MessageDirection.RECEIVE;

        return dataModel;
    }
}
