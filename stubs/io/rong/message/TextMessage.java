// Stand-in for the Rong IM SDK (io.rong.message.TextMessage): a text content, encoded as JSON
// {"content", "extra", "user": {"id", "name", "portrait"}} and decoded from the same.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.media2.MediaItem;

public class TextMessage extends MessageContent {
    private String content;
    private String extra;

    public TextMessage() {
    }

    public TextMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            content = json.optString("content", null);
            extra = json.optString("extra", null);
            setUserInfo(UserJson.read(json.optJSONObject("user")));
        } catch (JSONException e) {
            content = null;
        }
    }

    public static TextMessage obtain(String content) {
        TextMessage message = new TextMessage();
        message.content = content;
        return message;
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("content", content);
            json.putOpt("extra", extra);
            json.putOpt("user", UserJson.write(getUserInfo()));
        } catch (JSONException e) {
            return new byte[0];
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    /** The sender's user info inside a content's JSON. */
    static final class UserJson {
        static JSONObject write(MediaItem user) throws JSONException {
            if (user == null) {
                return null;
            }
            JSONObject json = new JSONObject();
            json.put("id", user.title);
            json.putOpt("name", user.subtitle);
            json.putOpt("portrait", user.imageUri == null ? null : user.imageUri.toString());
            return json;
        }

        static MediaItem read(JSONObject json) {
            if (json == null || json.optString("id").isEmpty()) {
                return null;
            }
            String portrait = json.optString("portrait", null);
            return new MediaItem(json.optString("id"), json.optString("name", null),
                    portrait == null ? null : Uri.parse(portrait));
        }
    }
}
