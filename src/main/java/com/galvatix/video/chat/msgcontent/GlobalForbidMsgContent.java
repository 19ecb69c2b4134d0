/*
 * Carries a chat message about a global speaking restriction: a message type, the restriction
 * text, a uid, a nickname, a video id and an interval. The field constructor builds it for
 * sending; encode writes it as JSON bytes and the byte[] constructor parses them back.
 * writeToParcel and the Parcel constructor move it through Android Parcels. All six fields are
 * public and mutable, so any holder can change them between decoding and re-encoding.
 */
package com.galvatix.video.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvirix.immsgmodel.BaseContent;

import codec.DecoderHolder;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics3.ParcelWriter;
import app.route.NamedComponent;

@NamedComponent("app:globalforbidmsgcontent")
public class GlobalForbidMsgContent extends BaseContent
{
  /**
   * Android uses this static CREATOR to rebuild instances; createFromParcel delegates to the
   * Parcel constructor.
   */
  public static final Parcelable.Creator<GlobalForbidMsgContent> CREATOR = new Parcelable.Creator()
  {
    public GlobalForbidMsgContent createFromParcel(Parcel parcel) {
      return new GlobalForbidMsgContent(parcel);
    }

    public GlobalForbidMsgContent[] newArray(int size) {
      return new GlobalForbidMsgContent[size];
    }
  };
  public int sMsgType;
  public String sForbidContent;
  public String uId;
  public String sNickName;
  public String sVideoId;
  /**
   * Falls back to 0 when the JSON key is missing.
   */
  public int sInterval;

  public GlobalForbidMsgContent(int sMsgType, String sForbidContent, String uId, String sNickName, String sVideoId, int sInterval)
  {
    this.sMsgType = sMsgType;
    this.sForbidContent = sForbidContent;
    this.uId = uId;
    this.sNickName = sNickName;
    this.sVideoId = sVideoId;
    this.sInterval = sInterval;
  }

  public double probabilityOfSend(int value)
  {
    return 1.0D;
  }

  public double probabilityOfShow(int value)
  {
    return 1.0D;
  }

  /**
   * Mirrors writeToParcel: an int, four strings, an int, then the common data. Boxing through
   * Integer.valueOf and calling intValue yields the same int that readInt returned.
   */
  public GlobalForbidMsgContent(Parcel parcel) {
    this.sMsgType = ((Integer)Integer.valueOf(parcel.readInt())).intValue();
    this.sForbidContent = parcel.readString();
    this.uId = parcel.readString();
    this.sNickName = parcel.readString();
    this.sVideoId = parcel.readString();
    this.sInterval = ((Integer)Integer.valueOf(parcel.readInt())).intValue();
    readCommonDataFromParcel(parcel);
  }

  /**
   * Turns the bytes into text with a charset name from the XOR loop, then reads the JSON.
   * sMsgType, sForbidContent and uId use getInt and getString, which throw JSONException when the
   * key is absent or has the wrong type. The catch then leaves the fields not yet read as null or
   * 0, and readCommonDataFromJson never runs.
   */
  public GlobalForbidMsgContent(byte[] content) {

    String str = null;

    try {
      byte[] data = {};
      byte[] key = { (byte)-7, (byte)84 };
      // XOR the bytes with the repeating key
      for (int i = 0, k = 0; i < data.length; i++, k++) {
        if (k >= key.length) {
          k = 0;
        }
        data[i] ^= key[k];
      }
      str = new String(content, new String(data, StandardCharsets.UTF_8));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    try {
      JSONObject json = new JSONObject(str);
      // Example: if the payload lacks this first key, getInt throws at once, so sForbidContent,
      // uId and every later field stay null or 0.
      this.sMsgType = json.getInt(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {(byte) 9, (byte) -121}));
      this.sForbidContent = json.getString(
              DecoderHolder.decoder.decode(new byte[]{(byte) -22, (byte) 72, (byte) -2, (byte) 69, (byte) -27, (byte) 67, (byte) -17, (byte) 72, (byte) -30, (byte) 83, (byte) -23, (byte) 73, (byte) -8}, new byte[]{}));
      this.uId = json.getString(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}));
      // These three are optional: the nickname and video id fall back to "" and sInterval to the
      // explicit 0.
      this.sNickName = json.optString(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}));
      this.sVideoId = json.optString(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}));
      this.sInterval = json.optInt(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), 0);

      readCommonDataFromJson(json);
    }
    catch (JSONException e) {
      byte[] data = {};
      byte[] key = { (byte)-105, (byte)-87 };
      // XOR the bytes with the repeating key; the result is not used
      for (int i = 0, k = 0; i < data.length; i++, k++) {
        if (k >= key.length) {
          k = 0;
        }
        data[i] ^= key[k];
      }
      new String(data, StandardCharsets.UTF_8);
      e.getMessage();
    }
  }

  /**
   * Serializes the six fields and the common data into one JSON object, then encodes the text with
   * a charset name from the XOR loop. A failing put skips the remaining keys but still serializes
   * the partial object. An unsupported charset returns null.
   */
  public byte[] encode()
  {
    JSONObject json = new JSONObject();

    try {
      json.put(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {(byte) 29, (byte) -52}), this.sMsgType);
      json.put(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), this.sForbidContent);
      json.put(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), this.uId);
      json.put(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), this.sNickName);
      json.put(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), this.sVideoId);
      json.put(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), this.sInterval);
      writeCommonDataToJson(json);
    } catch (JSONException e) {
      byte[] data = {};
      byte[] key = { (byte)0, (byte)36 };
      // XOR the bytes with the repeating key; the result is not used
      for (int i = 0, k = 0; i < data.length; i++, k++) {
        if (k >= key.length) {
          k = 0;
        }
        data[i] ^= key[k];
      }
      new String(data, StandardCharsets.UTF_8);
      e.getMessage();
    }

    try {
      String str = json.toString();
      byte[] data = {};
      byte[] key = { (byte)50, (byte)-105 };
      // XOR the bytes with the repeating key
      for (int i = 0, k = 0; i < data.length; i++, k++) {
        if (k >= key.length) {
          k = 0;
        }
        data[i] ^= key[k];
      }
      return str.getBytes(new String(data, StandardCharsets.UTF_8));
    }
    catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      return null;
    }

  }

  public int describeContents() {
    return 0;
  }

  /**
   * Must keep the exact order that the Parcel constructor reads, with the common data last.
   */
  public void writeToParcel(Parcel parcel, int flags) {
    ParcelWriter.writeInt(parcel, this.sMsgType);
    parcel.writeString(this.sForbidContent);
    parcel.writeString(this.uId);
    parcel.writeString(this.sNickName);
    parcel.writeString(this.sVideoId);
    ParcelWriter.writeInt(parcel, this.sInterval);
    writeCommonDataToParcel(parcel);
  }
}
