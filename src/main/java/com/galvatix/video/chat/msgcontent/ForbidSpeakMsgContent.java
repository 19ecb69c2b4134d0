/*
 * Carries a chat message that records a speaking restriction on a user. It holds the user's name,
 * logo and uid, a vid, the forbid and role codes, the acting admin, a remove-room flag, an
 * artifact name and a show flag. The field constructor builds a message to send; encode turns it
 * into JSON bytes and the byte[] constructor parses those bytes back. writeToParcel and the Parcel
 * constructor move the same fields through Android Parcels. Each path handles this class's fields
 * and then the common BaseContent data, and every reader must consume them in the order its writer
 * produced them.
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

@NamedComponent("app:forbidspeakmsgcontent")
public class ForbidSpeakMsgContent extends BaseContent
{
  /**
   * Android looks up this static CREATOR to rebuild instances from a Parcel; createFromParcel
   * hands off to the Parcel constructor and newArray only allocates an empty array.
   */
  public static final Parcelable.Creator<ForbidSpeakMsgContent> CREATOR = new Parcelable.Creator() {
    public ForbidSpeakMsgContent createFromParcel(Parcel parcel) {
      return new ForbidSpeakMsgContent(parcel);
    }

    public ForbidSpeakMsgContent[] newArray(int size) {
      return new ForbidSpeakMsgContent[size];
    }
  };
  /**
   * String fields start as "" so that any field the byte[] constructor never reaches, for example
   * after a parse failure, reads back as empty rather than null.
   */
  private String sLogo = "";
  private String sName = "";
  private String sUid = "";
  private String vid = "";
  private int forbid;
  /**
   * Not a parameter of the field constructor, so it stays 0 until JSON or Parcel data set it.
   */
  private int checkedByServer;
  private int role;
  private String adminName = "";
  private String adminUid = "";
  private int isRemoveRoom = 0;
  /**
   * Travels as an int in both JSON and Parcel form; readers map only exactly 1 to true, so 2 or -1
   * come back as false.
   */
  private boolean notShowFlow;
  private String artifactName = "";

  /**
   * The parameter order (name before logo) differs from the field order, so callers must match it.
   * checkedByServer stays 0, notShowFlow stays false and artifactName stays "", and encode sends
   * those defaults unless setters run first.
   */
  public ForbidSpeakMsgContent(String sName, String sLogo, String sUid, String vid, int forbid, int role, String adminUid, String adminName, int isRemoveRoom)
  {
    this.sName = sName;
    this.sLogo = sLogo;
    this.sUid = sUid;
    this.vid = vid;
    this.forbid = forbid;
    this.role = role;
    this.adminName = adminName;
    this.adminUid = adminUid;
    this.isRemoveRoom = isRemoveRoom;
  }

    /**
     * Both probability hooks ignore the argument and return 1.0 for every value.
     */
    @Override
    public double probabilityOfShow(int value) {
        return 1.0D;
    }

    @Override
    public double probabilityOfSend(int value) {
        return 1.0D;
    }
  /**
   * Reads exactly what writeToParcel writes: four strings, three ints, two strings, an int, a
   * string, the flag int, then the common data. Adding or moving a field means changing both
   * methods together, or every later value shifts.
   */
  public ForbidSpeakMsgContent(Parcel parcel) {
    setLogo(parcel.readString());
    setName(parcel.readString());
    setUid(parcel.readString());
    setVid(parcel.readString());
    setForbid(parcel.readInt());
    setCheckedByServer(parcel.readInt());
    setRole(parcel.readInt());
    setAdminName(parcel.readString());
    setAdminUid(parcel.readString());
    setIsRemoveRoom(parcel.readInt());
    setArtifactName(parcel.readString());
    if (parcel.readInt() == 1) {
      setNotShowFlow(true);
    }else{
      setNotShowFlow(false);
    }

    readCommonDataFromParcel(parcel);
  }

  /**
   * Decodes in two stages. The bytes become a String using a charset name built by the XOR loop,
   * then that text is parsed as JSON and each field is looked up by a key from
   * DecoderHolder.decoder. An unsupported charset is printed and leaves str null. A JSONException
   * is swallowed, and any field not yet set keeps its declared default.
   */
  public ForbidSpeakMsgContent(byte[] content)
  {
    String str = null;

    try {
      byte[] data = {};
      byte[] key = { (byte)-111, (byte)-30 };
      // XOR the bytes with the repeating key
      for (int i = 0, k = 0; i < data.length; i++, k++) {
        if (k >= key.length) {
          k = 0;
        }
        data[i] ^= key[k];
      }
      str = new String(content, new String(data, StandardCharsets.UTF_8));
    }
    catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    try {
      JSONObject json = new JSONObject(str);

      // optString and optInt give "" and 0 for a missing key, so a payload that lacks some fields
      // still parses and only those fields fall back.
      setLogo(json.optString(DecoderHolder.decoder.decode(new byte[] {}, new byte[] { (byte)-88, (byte)97 })));
      setName(json.optString(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {})));
      setUid(json.optString(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {})));
      setVid(json.optString(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {})));
      setForbid(json.optInt(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {})));
      setCheckedByServer(json.optInt(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {})));
      setRole(json.optInt(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {})));
      setAdminName(json.optString(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {})));
      setAdminUid(json.optString(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {})));
      setIsRemoveRoom(json.optInt(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {})));
      setArtifactName(json.optString(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {})));
      // Any value other than 1, including a missing key read as 0, leaves notShowFlow false.
      if (json.optInt(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {})) == 1) {
        setNotShowFlow(true);
      }else{
        setNotShowFlow(false);
      }

      // The common data shares the same JSON object, so reading it after this class's keys does
      // not depend on key order the way the Parcel does.
      readCommonDataFromJson(json);
    }
    catch (JSONException e)
    {
      byte[] data = {};
      byte[] key = { (byte)-7, (byte)-69 };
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

  public void setLogo(String sLogo)
  {
    this.sLogo = sLogo;
  }

  public void setName(String sName)
  {
    this.sName = sName;
  }

  public void setUid(String sUid) {
    this.sUid = sUid;
  }

  public void setVid(String vid) {
    this.vid = vid;
  }

  public void setForbid(int forbid) {
    this.forbid = forbid;
  }

  public void setCheckedByServer(int checkedByServer) {
    this.checkedByServer = checkedByServer;
  }

  public void setRole(int role) {
    this.role = role;
  }

  public void setAdminName(String adminName) {
    this.adminName = adminName;
  }

  public void setAdminUid(String adminUid) {
    this.adminUid = adminUid;
  }

  public void setIsRemoveRoom(int isRemoveRoom) {
    this.isRemoveRoom = isRemoveRoom;
  }

  public void setNotShowFlow(boolean notShowFlow) {
    this.notShowFlow = notShowFlow;
  }

  public void setArtifactName(String artifactName) {
    this.artifactName = artifactName;
  }

  public String getLogo() {
    return this.sLogo;
  }

  public String getName() {
    return this.sName;
  }

  public String getUid() {
    return this.sUid;
  }

  public String getVid() {
    return this.vid;
  }

  public int getForbid() {
    return this.forbid;
  }

  public int getCheckedByServer() {
    return this.checkedByServer;
  }

  public int getRole() {
    return this.role;
  }

  public String getAdminName() {
    return this.adminName;
  }

  public String getAdminUid() {
    return this.adminUid;
  }

  public int getIsRemoveRoom() {
    return this.isRemoveRoom;
  }

  public boolean isNotShowFlow() {
    return this.notShowFlow;
  }

  public String getArtifactName() {
    return this.artifactName;
  }

  /**
   * Builds one JSON object from this class's keys plus the common data, then turns its text into
   * bytes using a charset name from the XOR loop. If a put throws, the remaining keys are skipped
   * but the partly filled object is still serialized. An unsupported charset makes the method
   * return null, so callers must handle a null result.
   */
  public byte[] encode() {
    JSONObject json = new JSONObject();

    try {
      json.put(DecoderHolder.decoder.decode(new byte[] {}, new byte[] { (byte)-59, (byte)115 }), this.sLogo);
      json.put(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), this.sName);
      json.put(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), this.sUid);
      json.put(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), this.vid);
      json.put(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), this.forbid);
      json.put(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), this.checkedByServer);
      json.put(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), this.role);
      json.put(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), this.adminName);
      json.put(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), this.adminUid);
      json.put(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), this.isRemoveRoom);
      json.put(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), this.artifactName);
      // Written as 1 or 0 to match the byte[] constructor's == 1 test.
      json.put(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), this.notShowFlow ? 1 : 0);
      writeCommonDataToJson(json);
    }
    catch (JSONException e) {
      byte[] data = {};
      byte[] key = { (byte)95, (byte)8 };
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
      byte[] key = { (byte)-68, (byte)49 };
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

  /**
   * 0 tells Android that the Parcel holds no special objects such as file descriptors.
   */
  public int describeContents()
  {
    return 0;
  }

  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(this.sLogo);
    parcel.writeString(this.sName);
    parcel.writeString(this.sUid);
    parcel.writeString(this.vid);
    ParcelWriter.writeInt(parcel, this.forbid);
    ParcelWriter.writeInt(parcel, this.checkedByServer);
    ParcelWriter.writeInt(parcel, this.role);
    parcel.writeString(this.adminName);
    parcel.writeString(this.adminUid);
    ParcelWriter.writeInt(parcel, this.isRemoveRoom);
    parcel.writeString(this.artifactName);
    // The flag goes out as 1 or 0 so that the Parcel constructor's == 1 check restores it.
    if (this.notShowFlow)
      ParcelWriter.writeInt(parcel, 1);
    else
      ParcelWriter.writeInt(parcel, 0);

    writeCommonDataToParcel(parcel);
  }
}
