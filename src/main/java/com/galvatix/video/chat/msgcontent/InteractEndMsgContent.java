/*
 * Carries a chat message that marks the end of an interaction, holding only an end-message type
 * code beside the common BaseContent data. It can be built directly, from JSON bytes or from a
 * Parcel, and is written back out through encode or writeToParcel. Unlike the other message
 * classes here, every path handles the common data before the type code, so the Parcel constructor
 * and writeToParcel must keep that order.
 */
package com.galvatix.video.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvirix.immsgmodel.BaseContent;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics3.ParcelWriter;
import app.route.NamedComponent;

@NamedComponent("app:interactendmsgcontent")
public class InteractEndMsgContent extends BaseContent
{
  private int endMsgType;
  public static final Parcelable.Creator<InteractEndMsgContent> CREATOR = new Parcelable.Creator() {
    public InteractEndMsgContent createFromParcel(Parcel parcel) {
      return new InteractEndMsgContent(parcel);
    }

    public InteractEndMsgContent[] newArray(int size) {
      return new InteractEndMsgContent[size];
    }
  };

  public InteractEndMsgContent(int endMsgType) {
    this.endMsgType = endMsgType;
  }

  /**
   * Reads the common data first and the type last, the same order writeToParcel uses. Swapping
   * them would read part of the common data as endMsgType.
   */
  public InteractEndMsgContent(Parcel parcel) {
    readCommonDataFromParcel(parcel);
    this.endMsgType = ((Integer)Integer.valueOf(parcel.readInt())).intValue();
  }
  /**
   * Unlike the other classes, the JSON key for endMsgType comes from the XOR loop rather than from
   * DecoderHolder. The empty catch ignores an unsupported charset without any trace and leaves str
   * null. A JSONException leaves endMsgType at 0.
   */
  public InteractEndMsgContent(byte[] paraByte) {

    String str = null;
    try {
      byte[] data = {};
      byte[] key = { (byte)-13, (byte)-30 };
      // XOR the bytes with the repeating key
      for (int i = 0, k = 0; i < data.length; i++, k++) {
        if (k >= key.length) {
          k = 0;
        }
        data[i] ^= key[k];
      }
      str = new String(paraByte, new String(data, StandardCharsets.UTF_8));
    }
    catch (UnsupportedEncodingException e) {}


    try {
      JSONObject json = new JSONObject(str);
      // The common data is read before the type, so if anything up to here throws, the type lookup
      // is skipped and endMsgType stays 0.
      readCommonDataFromJson(json);
      byte[] data = {};
      byte[] key = { (byte)-93, (byte)-128 };
      // XOR the bytes with the repeating key
      for (int i = 0, k = 0; i < data.length; i++, k++) {
        if (k >= key.length) {
          k = 0;
        }
        data[i] ^= key[k];
      }
      // optInt returns the default 0 when the key is missing or not numeric.
      this.endMsgType = json.optInt(new String(data, StandardCharsets.UTF_8), 0);
    }
    catch (JSONException e) {
      byte[] data = {};
      byte[] key = { (byte)24, (byte)-53 };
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
   * Writes the common data first and then the type, under a key built by the XOR loop. A failing
   * put still lets the partial object be serialized, and an unsupported charset makes the method
   * return null.
   */
  public byte[] encode() {
    JSONObject json = new JSONObject();

    try {
      writeCommonDataToJson(json);
      byte[] data = {};
      byte[] key = { (byte)-104, (byte)-89 };
      // XOR the bytes with the repeating key
      for (int i = 0, k = 0; i < data.length; i++, k++) {
        if (k >= key.length) {
          k = 0;
        }
        data[i] ^= key[k];
      }
      json.put(new String(data, StandardCharsets.UTF_8), this.endMsgType);
    }
    catch (JSONException e) {
      byte[] data = {};
      byte[] key = { (byte)94, (byte)100 };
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
      byte[] key = { (byte)18, (byte)-81 };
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

  public int describeContents()
  {
    return 0;
  }

  public double probabilityOfSend(int value) {
    return 1.0D;
  }

  public double probabilityOfShow(int value) {
    return 1.0D;
  }

  /**
   * Order must match the Parcel constructor: common data first, then endMsgType.
   */
  public void writeToParcel(Parcel parcel, int flags) {
    writeCommonDataToParcel(parcel);
    ParcelWriter.writeInt(parcel, this.endMsgType);
  }

  /**
   * There is no setter, so endMsgType is fixed once a constructor has run.
   */
  public int getEndMsgType() {
    return this.endMsgType;
  }
}
