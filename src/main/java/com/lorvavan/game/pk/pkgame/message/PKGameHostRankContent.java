/*
 * Carries a ranking message for two PK hosts, in two forms: JSON bytes and an Android Parcel.
 * encode puts pkid, type and the first two RankedHost entries into one JSON object, adds the
 * common data from writeCommonDataToJson, and returns the text as bytes. The byte-array
 * constructor reverses this and reads back exactly two hosts and then the common data.
 * writeToParcel and the Parcel constructor mirror each other field by field before handing off to
 * the common-data parcel methods. RankedHost is the per-host record used in both forms.
 */
package com.lorvavan.game.pk.pkgame.message;

import android.os.Parcel;
import android.os.Parcelable;

import app.text.ConvertHelper;

import codec.DecoderHolder;

import com.zalvirix.immsgmodel.BaseContent;

import codec.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.route.NamedComponent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NamedComponent("app:livepkhostrank")
public class PKGameHostRankContent extends BaseContent {

    public String pkid;
    public String type;

    /**
     * Starts empty. The byte-array constructor clears it and refills it with two entries, while
     * the Parcel constructor replaces the list with the one read from the parcel.
     */
    public List<RankedHost> hosts = new ArrayList<>();

    public PKGameHostRankContent() {
    }

    /**
     * Precondition: hosts holds at least two entries, because indexes 0 and 1 are read directly;
     * any further entries are not encoded. A JSONException is swallowed, so the returned bytes
     * then hold only what was put before the failure. The method returns null only when the
     * charset name built below is not supported.
     */
    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            StringDecoder decoder = DecoderHolder.decoder;
            json.put(decoder.decode(new byte[]{}, new byte[]{-56, 106}), pkid);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), type);

            JSONArray array = new JSONArray();
            // Positions are fixed, and the byte-array constructor reads back exactly indexes 0 and
            // 1, so this order is the wire order.
            array.put(0, hosts.get(0).toJson());
            array.put(1, hosts.get(1).toJson());
            json.put(decoder.decode(new byte[]{}, new byte[]{}), array);

            // Runs after the PK fields so the common data lands in the same object, where
            // readCommonDataFromJson looks for it.
            writeCommonDataToJson(json);
        } catch (JSONException e) {
            // XOR-decode with a repeating key
            byte[] data = {};
            byte[] key = {67, -122};
            // k walks the key and wraps to 0 at its end. With this two-byte key, data bytes 0, 1,
            // 2, 3 are combined with key bytes 0, 1, 0, 1.
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            String errStr = new String(data, StandardCharsets.UTF_8);
            e.getMessage();
        }

        // The charset name is rebuilt with the same repeating-key loop. getBytes(String) throws
        // UnsupportedEncodingException if the platform lacks that charset, which leads to the null
        // return below.
        try {
            String msg = json.toString();
            byte[] data = {};
            byte[] key = {-26, 104};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            return msg.getBytes(new String(data, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Appends prefix text, pkid and separator text, then passes the builder, type and a closing
     * '}' to ConvertHelper.appendStringChar and returns its result. hosts is not included.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        byte[] prefix = {};
        byte[] prefixKey = {-19, -1};
        for (int i = 0, k = 0; i < prefix.length; i++, k++) {
            if (k >= prefixKey.length) {
                k = 0;
            }
            prefix[i] ^= prefixKey[k];
        }
        builder.append(new String(prefix, StandardCharsets.UTF_8)).append(pkid);
        byte[] separator = {};
        byte[] separatorKey = {-5, 52};
        for (int i = 0, k = 0; i < separator.length; i++, k++) {
            if (k >= separatorKey.length) {
                k = 0;
            }
            separator[i] ^= separatorKey[k];
        }
        return ConvertHelper.appendStringChar(builder.append(new String(separator, StandardCharsets.UTF_8)), type, '}');
    }

    /**
     * Inverse of encode. An unsupported charset is ignored, and msg then stays null going into
     * parsing. hosts is cleared first, so a JSONException part way through leaves only the hosts
     * read so far and skips readCommonDataFromJson. As in encode, the error is swallowed and the
     * object keeps its partly set fields.
     */
    public PKGameHostRankContent(byte[] bs) {
        String msg = null;
        try {
            byte[] data = {};
            byte[] key = {34, -104};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            String charsetName = new String(data, StandardCharsets.UTF_8);
            msg = new String(bs, charsetName);
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject json = new JSONObject(msg);
            StringDecoder decoder = DecoderHolder.decoder;
            pkid = json.optString(decoder.decode(new byte[]{}, new byte[]{-29, 80}));
            type = json.optString(decoder.decode(new byte[]{}, new byte[]{}));

            hosts.clear();
            JSONArray array = json.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
            // Reads exactly two entries. getJSONObject throws JSONException when the array has
            // fewer, and extra entries are ignored.
            for (int i = 0; i < 2; i++) {
                JSONObject _json = array.getJSONObject(i);
                hosts.add(RankedHost.fromJson(_json));
            }
            readCommonDataFromJson(json);
        } catch (JSONException e) {
            byte[] data = {};
            byte[] key = {-20, 64};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            String errStr = new String(data, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

    /**
     * Reads in the order writeToParcel writes: pkid, type, host list, then common data. Changing
     * one side without the other misaligns every later value.
     */
    public PKGameHostRankContent(Parcel in) {
        pkid = in.readString();
        type = in.readString();

        // readArrayList finds each host's CREATOR through this class loader and replaces the list
        // created when the field was initialised.
        hosts = in.readArrayList(RankedHost.class.getClassLoader());
        readCommonDataFromParcel(in);
    }

    /**
     * A value of 0 tells Parcel that no contents need special handling, such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pkid);
        dest.writeString(type);

        // writeList writes each RankedHost through its own writeToParcel, so the Parcel
        // constructor can read them back with RankedHost's class loader.
        dest.writeList(hosts);
        writeCommonDataToParcel(dest);
    }

    /**
     * Lets Android rebuild this message from a parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<PKGameHostRankContent> CREATOR = new Parcelable.Creator<PKGameHostRankContent>() {
        @Override
        public PKGameHostRankContent createFromParcel(Parcel in) {
            return new PKGameHostRankContent(in);
        }

        @Override
        public PKGameHostRankContent[] newArray(int size) {
            return new PKGameHostRankContent[size];
        }
    };

    /**
     * Returns 1 for every i, ignoring the argument.
     */
    @Override
    public double probabilityOfSend(int i) {
        return 1;
    }

    /**
     * Returns 1 for every i, the same as probabilityOfSend.
     */
    @Override
    public double probabilityOfShow(int i) {
        return 1;
    }

    /**
     * One ranked host: uid, score, rank and head image URL. It is built from an entry of the host
     * JSON array or from a parcel.
     */
    public static class RankedHost implements Parcelable {

        public String uid;
        public int score;
        public int rank;
        public String headurl;
        /** The two parts of the action a click on this host's rank entry opens. */
        public String prefix;
        /**
         * Neither toJson nor writeToParcel writes prefix or suffix, so both are null after either
         * round trip.
         */
        public String suffix;

        public RankedHost(String uid, int score, int rank, String headurl) {
            this.uid = uid;
            this.score = score;
            this.rank = rank;
            this.headurl = headurl;
        }

        /**
         * Reads fields in the order writeToParcel writes them: uid, score, rank, headurl.
         */
        public RankedHost(Parcel in) {
            uid = in.readString();
            score = in.readInt();
            rank = in.readInt();
            headurl = in.readString();
        }

        /**
         * A missing key does not fail here: optString and optInt fall back to their defaults (0
         * for the ints). Only the enclosing getJSONObject call can raise the JSONException.
         */
        public static RankedHost fromJson(JSONObject json) throws JSONException {
            StringDecoder decoder = DecoderHolder.decoder;
            String uid = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
            int score = json.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            int rank = json.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            String headurl = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
            return new RankedHost(uid, score, rank, headurl);
        }

        /**
         * Produces the object that fromJson reads, one key per field. The keys must stay in step
         * with fromJson for the round trip to work.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            StringDecoder decoder = DecoderHolder.decoder;
            json.put(decoder.decode(new byte[]{}, new byte[]{}), uid);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), score);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), rank);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), headurl);
            return json;
        }

        /**
         * Write order must match the Parcel constructor: uid, score, rank, headurl.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(uid);
            dest.writeInt(score);
            dest.writeInt(rank);
            dest.writeString(headurl);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by Parcel.readArrayList in the outer class to rebuild each host entry.
         */
        public static final Parcelable.Creator<RankedHost> CREATOR = new Parcelable.Creator<RankedHost>() {
            @Override
            public RankedHost createFromParcel(Parcel in) {
                return new RankedHost(in);
            }

            @Override
            public RankedHost[] newArray(int size) {
                return new RankedHost[size];
            }
        };
    }
}
