/*
 * Carries a PK game top-list change as a message: a game id, a list of MediaItem entries and the
 * shared BaseContent data. A byte payload is decoded to text, parsed as a JSON object, and each
 * array element fills one MediaItem. encode() runs the same path in reverse, back to bytes. A
 * Parcel constructor and writeToParcel move the same three parts in a fixed order. Every JSON key,
 * label and charset name comes from the local xorDecode helper or the shared DecoderHolder
 * decoder, not from literals.
 */
package com.lorvavan.game.pk.pkgame.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvirix.immsgmodel.BaseContent;

import app.route.NamedComponent;

import codec.StringDecoder;

import codec.DecoderHolder;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.model4.MediaItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NamedComponent("")
public class PKGameTopListChangeMsgContent extends BaseContent {
    private String gameid;
    /**
     * Starts as an empty list, so a payload that fails before the parse loop leaves it empty
     * rather than null.
     */
    private List<MediaItem> mPkListData = new ArrayList<>();

    /**
     * Returns 1 whatever the mode, as does probabilityOfShow below.
     */
    @Override
    public double probabilityOfSend(int mode) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int mode) {
        return 1;
    }

    /**
     * Builds the content from a raw payload: bytes to text, text to JSON, JSON to fields, then the
     * shared data.
     */
    public PKGameTopListChangeMsgContent(byte[] content) {

        String contentTemp = null;

        try {
            // The charset name comes from xorDecode. If it is rejected, the exception is ignored
            // and contentTemp stays null.
            contentTemp = new String(content, xorDecode(new byte[]{}, new byte[]{10, 126}));
        } catch (UnsupportedEncodingException e) {

        }
        try {
            StringDecoder decoder = DecoderHolder.decoder;
            decoder.decode(new byte[]{}, new byte[]{-127, 29});
            JSONObject jsonObject = new JSONObject(contentTemp);
            // optString falls back to "" when the key is absent, so gameid is never left null by
            // this line.
            gameid = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}), "");
            // getJSONArray throws when the key is missing or not an array. The catch then skips
            // the loop and readCommonDataFromJson, leaving the list empty.
            JSONArray array = jsonObject.getJSONArray(decoder.decode(new byte[]{}, new byte[]{}));

            for (int i = 0; i < array.length(); i++) {
                MediaItem mediaItem = new MediaItem();
                // Each element is read twice: loadFromJson takes its full JSON text, then
                // parseItemsExtended gets an optional nested array, which optJSONArray returns as
                // null when absent.
                mediaItem.loadFromJson(array.getJSONObject(i).toString());
                mediaItem.parseItemsExtended(array.getJSONObject(i).optJSONArray(xorDecode(new byte[]{}, new byte[]{-124, 96})));
                mPkListData.add(mediaItem);
            }
            // Reached only when every element parsed, since any JSONException above jumps past it.
            readCommonDataFromJson(jsonObject);

        } catch (JSONException e) {
            xorDecode(new byte[]{}, new byte[]{63, 7});
            e.getMessage();
        }

    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        JSONArray mediaList = new JSONArray();
        try {
            jsonObject.put(xorDecode(new byte[]{}, new byte[]{-103, -51}), gameid);
            for (int i = 0; i < mPkListData.size(); i++) {
                MediaItem mediaItem = mPkListData.get(i);
                String json = mediaItem.toJson();
                // Re-parses the item's JSON text so that it nests in the array as an object, not
                // as an escaped string.
                JSONObject object = new JSONObject(json);
                mediaList.put(object);
            }
            // The media list is stored as the JSON text of the array.
            jsonObject.put(xorDecode(new byte[]{}, new byte[]{122, 100}), mediaList.toString());
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            xorDecode(new byte[]{}, new byte[]{-71, -15});
            e.getMessage();
        }
        try {
            // Returns null only when the charset name from xorDecode is rejected.
            return jsonObject.toString().getBytes(xorDecode(new byte[]{}, new byte[]{54, -19}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(xorDecode(new byte[]{}, new byte[]{46, 106})).append(gameid).append('\'');
        sb.append(xorDecode(new byte[]{}, new byte[]{37, -111})).append(mPkListData);
        sb.append('}');
        return sb.toString();
    }

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public List<MediaItem> getmPkListData() {
        return mPkListData;
    }

    public void setmPkListData(List<MediaItem> mPkListData) {
        this.mPkListData = mPkListData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: game id, media list, then the shared
        // data.
        dest.writeString(gameid);
        dest.writeList(mPkListData);
        writeCommonDataToParcel(dest);
    }

    /**
     * Required by Parcelable. It rebuilds instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<PKGameTopListChangeMsgContent> CREATOR = new Parcelable.Creator<PKGameTopListChangeMsgContent>() {
        @Override
        public PKGameTopListChangeMsgContent createFromParcel(Parcel source) {
            return new PKGameTopListChangeMsgContent(source);
        }

        @Override
        public PKGameTopListChangeMsgContent[] newArray(int size) {
            return new PKGameTopListChangeMsgContent[size];
        }
    };

    public PKGameTopListChangeMsgContent(Parcel in) {
        gameid = in.readString();
        // readArrayList needs MediaItem's class loader to rebuild the elements that writeList
        // stored.
        mPkListData = in.readArrayList(MediaItem.class.getClassLoader());
        readCommonDataFromParcel(in);
    }

    // XORs data in place with the repeating key and reads the result as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        int dataIndex = 0;
        int keyIndex = 0;
        while (dataIndex < data.length) {
            // Wraps the key index so that a key shorter than the data repeats from its start.
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            // Example: data {0x61, 0x62, 0x63} with key {0x01, 0x02} becomes {0x60, 0x60, 0x62},
            // the third byte reusing key[0].
            data[dataIndex] ^= key[keyIndex];
            dataIndex++;
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
