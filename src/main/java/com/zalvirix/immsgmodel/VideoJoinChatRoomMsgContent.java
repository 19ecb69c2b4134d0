/*
 * Holds a chat-room join message: the joining user's identity, verification, contribution,
 * entrance and head effect settings, and new-user and recharge flags. encode() writes the fields
 * into a JSON object and then the base class's common data, and the byte[] constructor reads them
 * back, using defaults for absent keys. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order, each ending with the common data. probabilityOfShow is fixed at
 * 1, while probabilityOfSend scales with its argument unless the common data's level reaches
 * ENTER_LEVEL.
 */
package com.zalvirix.immsgmodel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import codec.CrashPreferences;

import codec.DecoderHolder;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.analytics3.ParcelWriter;

import app.route.NamedComponent;

@NamedComponent("app:joinchatroommsgcontent")
public class VideoJoinChatRoomMsgContent extends BaseContent {
    /**
     * Common-data level at or above which probabilityOfSend returns 1 whatever its argument.
     */
    public static final int ENTER_LEVEL = 30;
    public static final int JOIN_ANIM_TYPE_NULL = 0;
    /**
     * Assigned once in the static block; isGuest compares sType against it.
     */
    public static final String UTYPE_GUEST;
    /**
     * Compared with usertype by isNewUserType; only this exact value counts.
     */
    public static final int TYPE_NEW_USER = 1;
    private String sLogo = "";
    private String sMyName = "";
    private String sUid = "";
    private String sType = "";
    /**
     * Starts at 2, the same fallback the JSON constructor uses when the verify-type key is absent.
     */
    private int verify_type = 2;
    public String splatform = "";
    public String sVersion = "";
    public int contribute = 0;
    public int contributeV2 = 0;
    public String star_is_verified;
    public int mblock_state = 0;
    private int adminType;
    public int is_nearby;
    /**
     * Read and set by getJoinEffectOld/setJoinEffectOld and filled by the long constructor's
     * joinEffect argument, while getJoinEffect/setJoinEffect use joinEffectNew.
     */
    private int joinEffect = 0;
    private int joinEffectNew = 0;
    private String joinEffectSrc;
    private int headEffect = 0;
    /**
     * Not written by encode() or writeToParcel, so instances rebuilt from JSON or a Parcel start
     * with false.
     */
    public boolean IsServerMsg = false;
    private String headEffectSrc;
    private int inVisible;
    private int isNvipPotential = 0;
    private int type = 0;
    private int is_new_user;
    private boolean canClick = true;
    private int isShowSayHi;
    private boolean isNVIPToolsBtn = false;
    /**
     * encode() stores it as a JSON boolean, but neither rebuilding constructor reads it, so
     * rebuilt instances start with false.
     */
    private boolean receiveFirst = false;
    private int usertype;
    private int isNft;
    /**
     * Set only by the long constructor, to 0, 1 or 2; it is not serialized, so other instances
     * keep 0.
     */
    private int random_id;
    private boolean isNewUserForRecharge;
    private boolean isFirstRecharge;
    /**
     * May be null; encode() and toString both check for that before using it.
     */
    private ArrayList<String> joinEffectSrcList;

    static {
        {
            // The data has one byte and the key two, so xorDecode uses only the key's first byte.
            byte[] bytesToDecode = new byte[]{-43};
            byte[] key = new byte[]{-25, 74};
            UTYPE_GUEST = xorDecode(bytesToDecode, key);
        }
    }

    public VideoJoinChatRoomMsgContent(String sMyName, String sLogo, String sUid, String sType, int verify_type, int contribute, int mblock_state) {
        // Delegates with isServerMsg false, a decoded star_is_verified value, is_nearby 0 and
        // joinEffect 0.
        this(sMyName, sLogo, sUid, sType, verify_type, contribute, mblock_state, false, xorDecode(new byte[]{21}, new byte[]{37, -65}), 0, 0);
    }

    @Override
    public String toString() {
        String eff;
        try {
            // A placeholder text stands in when the list is null or its toString throws, so
            // building the summary does not fail on the list.
            eff = joinEffectSrcList == null ? xorDecode(new byte[]{}, new byte[]{-34, -54}) : joinEffectSrcList.toString();
        } catch (Exception e) {
            eff = xorDecode(new byte[]{}, new byte[]{-91, -121});
        }
        CrashPreferences decoder = DecoderHolder.decoder;
        // Joins each field after a decoded label; null String fields appear as "null" through Java
        // string concatenation.
        return decoder.decode(new byte[]{}, new byte[]{})
                + sLogo + decoder.decode(new byte[]{}, new byte[]{})
                + sMyName + decoder.decode(new byte[]{}, new byte[]{})
                + sUid + decoder.decode(new byte[]{}, new byte[]{})
                + sType + decoder.decode(new byte[]{}, new byte[]{})
                + verify_type
                + decoder.decode(new byte[]{}, new byte[]{})
                + contribute
                + decoder.decode(new byte[]{}, new byte[]{})
                + contributeV2 + decoder.decode(new byte[]{}, new byte[]{})
                + mblock_state
                + decoder.decode(new byte[]{}, new byte[]{})
                + star_is_verified + decoder.decode(new byte[]{}, new byte[]{})
                + is_nearby + decoder.decode(new byte[]{}, new byte[]{})
                + joinEffect + decoder.decode(new byte[]{}, new byte[]{})
                + joinEffectNew
                + decoder.decode(new byte[]{}, new byte[]{})
                + joinEffectSrc + decoder.decode(new byte[]{}, new byte[]{})
                + eff + decoder.decode(new byte[]{}, new byte[]{})
                + headEffect + decoder.decode(new byte[]{}, new byte[]{})
                + headEffectSrc + decoder.decode(new byte[]{}, new byte[]{})
                + inVisible
                + decoder.decode(new byte[]{}, new byte[]{})
                + isNvipPotential
                + decoder.decode(new byte[]{}, new byte[]{})
                + type + decoder.decode(new byte[]{}, new byte[]{})
                + isShowSayHi;
    }

    public String getLogo() {
        return this.sLogo;
    }

    public String getName() {
        return this.sMyName;
    }

    public String getUid() {
        return this.sUid;
    }

    public int getAdmin() {
        return adminType;
    }

    /**
     * Returns the String user type; the int message type comes from getMessageType.
     */
    public String getType() {
        return this.sType;
    }

    public int getMessageType() {
        return type;
    }

    /**
     * TextUtils.equals is true when both are null, and false when only one of them is.
     */
    public boolean isGuest() {
        return TextUtils.equals(this.sType, UTYPE_GUEST);
    }

    public int getVerifyType() {
        return this.verify_type;
    }

    public int getNvipPotential() {
        return this.isNvipPotential;
    }

    /**
     * Only the value 1 counts; 0 and any other value give false.
     */
    public boolean isNVIPPotential() {
        return isNvipPotential == 1;
    }

    /**
     * Only the value 1 counts as a new user.
     */
    public boolean isNewUser() {
        return is_new_user == 1;
    }

    public void setIsNvipPotential(int is_nvip_potential) {
        this.isNvipPotential = is_nvip_potential;
    }

    public void setMessageType(int type) {
        this.type = type;
    }

    public void setIsNewUser(int is_new_user) {
        this.is_new_user = is_new_user;
    }

    public boolean isCanClick() {
        return this.canClick;
    }

    public void setCanClick(boolean b) {
        this.canClick = b;
    }

    public void setNVIPToolsBtnShow(boolean is) {
        this.isNVIPToolsBtn = is;
    }

    public boolean isNVIPToolsBtnShow() {
        return isNVIPToolsBtn;
    }

    public void setReceiveFirst(boolean receiveFirst) {
        this.receiveFirst = receiveFirst;
    }

    public boolean isReceiveFirst() {
        return receiveFirst;
    }

    /**
     * True only when usertype equals TYPE_NEW_USER (1).
     */
    public boolean isNewUserType() {
        return usertype == TYPE_NEW_USER;
    }

    /**
     * XORs each byte with the key, restarting the key when it runs out, and reads the result as
     * UTF-8. It changes the passed array in place. With three data bytes and a two-byte key it
     * uses key[0], key[1], then key[0] again. An empty key with non-empty data throws
     * ArrayIndexOutOfBoundsException.
     */
    private static String xorDecode(byte[] bytesToDecode, byte[] key) {
        int lenKey = key.length;
        for (int i = 0, j = 0; i < bytesToDecode.length; i++, j++) {
            // The reset happens before key[j] is read, so j stays in range even though the loop
            // increments it past the end.
            j = (j >= lenKey) ? 0 : j;
            // 逐字节与循环使用的密钥异或
            bytesToDecode[i] ^= key[j];
        }

        return new String(bytesToDecode, StandardCharsets.UTF_8);
    }

    @Override
    public byte[] encode() {
        // Fields go in one by one; if any put throws JSONException, the keys already added stay
        // and the object is still serialized below.
        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), this.sLogo);
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), this.sMyName);
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), this.sUid);
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), this.sType);
            jsonObject.put(DecoderHolder.decode(new byte[]{-79, 17, -75, 29, -95, 13, -104, 0, -66, 4, -94}, new byte[]{}), this.verify_type);
            // Stores a fixed decoded value under its key instead of an instance field.
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{}, new byte[]{}));
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), "");
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), contribute);
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), contributeV2);
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), mblock_state);
            // Android's JSONObject.put with a null value removes the key, so a null
            // star_is_verified, joinEffectSrc or headEffectSrc leaves its key out of the output.
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), star_is_verified);
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), is_nearby);
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), joinEffect);

            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), joinEffectNew);
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), joinEffectSrc);
            // The array key is written only for a non-null, non-empty list, so the JSON
            // constructor then leaves joinEffectSrcList null.
            if (joinEffectSrcList != null && !joinEffectSrcList.isEmpty()) {
                JSONArray array = new JSONArray();
                for (String src : joinEffectSrcList) {
                    array.put(src);
                }
                jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), array);
            }

            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), headEffect);
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), headEffectSrc);

            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), inVisible);

            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), isNvipPotential);
            // Stored as 1/0 because the JSON constructor treats only 1 as true.
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), isNVIPToolsBtn ? 1 : 0);

            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), type);

            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), is_new_user);//新用户

            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), adminType);
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), isShowSayHi);
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), usertype);
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), isNft);
            // Unlike the other flags, this is put as a JSON boolean rather than 1/0.
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), receiveFirst);

            // Both recharge flags are stored as 1/0 so they match the == 1 reads in the JSON
            // constructor.
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), isNewUserForRecharge ? 1 : 0);
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), isFirstRecharge ? 1 : 0);
            // Common data goes last, after this class's fields; readCommonDataFromJson reads it
            // back in the JSON constructor.
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            DecoderHolder.decode(new byte[]{}, new byte[]{});
            e.getMessage();
        }

        try {
            // The charset name comes from a decode call; if the platform rejects it, the catch
            // below runs and null is returned.
            return jsonObject.toString().getBytes(DecoderHolder.decode(new byte[]{}, new byte[]{}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order field for field, or every
        // later value is read into the wrong field.
        dest.writeString(sLogo);
        dest.writeString(sMyName);
        dest.writeString(sUid);
        dest.writeString(sType);
        // Read back with source.readInt() in the Parcel constructor.
        ParcelWriter.writeInt(dest, verify_type);
        dest.writeString(splatform);
        dest.writeString(sVersion);
        ParcelWriter.writeInt(dest, contribute);
        ParcelWriter.writeInt(dest, contributeV2);
        ParcelWriter.writeInt(dest, mblock_state);
        dest.writeString(star_is_verified);
        ParcelWriter.writeInt(dest, is_nearby);
        ParcelWriter.writeInt(dest, joinEffect);

        ParcelWriter.writeInt(dest, joinEffectNew);
        dest.writeString(joinEffectSrc);

        // Parcel.writeList accepts null, and readArrayList then gives null back, so a null list
        // survives the round trip.
        dest.writeList(joinEffectSrcList);

        ParcelWriter.writeInt(dest, headEffect);
        dest.writeString(headEffectSrc);

        ParcelWriter.writeInt(dest, inVisible);

        ParcelWriter.writeInt(dest, isNvipPotential);
        // Written as 1/0 and read back with == 1.
        ParcelWriter.writeInt(dest, isNVIPToolsBtn ? 1 : 0);
        ParcelWriter.writeInt(dest, type);
        ParcelWriter.writeInt(dest, is_new_user);//新用户

        ParcelWriter.writeInt(dest, adminType);
        ParcelWriter.writeInt(dest, isShowSayHi);
        ParcelWriter.writeInt(dest, usertype);
        ParcelWriter.writeInt(dest, isNft);
        // Both recharge booleans use 1/0 ints, in the same order the Parcel constructor reads
        // them.
        ParcelWriter.writeInt(dest, isNewUserForRecharge ? 1 : 0);
        ParcelWriter.writeInt(dest, isFirstRecharge ? 1 : 0);
        // Common data goes last, matching readCommonDataFromParcel at the end of the Parcel
        // constructor.
        writeCommonDataToParcel(dest);
    }

    @Override
    public double probabilityOfShow(int i) {
        // Shown with certainty for every argument.
        return 1;
    }

    @Override
    public double probabilityOfSend(int i) {
        // Returns 1 for i <= 0 or when the common data's level is at least ENTER_LEVEL (30). Below
        // 10000 the value is i * 0.0001 / 4, so i = 2000 gives 0.05 and i = 9999 gives about 0.25.
        // From 10000 up the value is i * 0.0001, so it jumps to 1.0 at 10000 and reaches 2.0 at
        // 20000.
        return i <= 0 || getCommonData().level >= ENTER_LEVEL ? 1
                : i < 10000 ? (double) i * 0.0001d / 4d
                : (double) i * 0.0001d;

    }

    public int getIs_nearby() {
        return is_nearby;
    }

    public void setVerifyType(int verify_type) {
        this.verify_type = verify_type;
    }

    public void setLogo(String sLogo) {
        this.sLogo = sLogo;
    }

    public int getContribute() {
        return contribute;
    }

    public void setContribute(int contribute) {
        this.contribute = contribute;
    }

    public int getContributeV2() {
        return contributeV2;
    }

    public void setContributeV2(int contribute) {
        this.contributeV2 = contribute;
    }

    public void setName(String name) {
        this.sMyName = name;
    }

    public void setUid(String id) {
        this.sUid = id;
    }

    public void setAdmin(int admin) {
        this.adminType = admin;
    }

    public void setType(String type) {
        this.sType = type;
    }

    /**
     * Returns joinEffectNew, the same field setJoinEffect writes, not the field the constructor
     * fills.
     */
    public int getJoinEffect() {
        return joinEffectNew;
    }

    public void setNewUserForRecharge(boolean newUserForRecharge) {
        isNewUserForRecharge = newUserForRecharge;
    }

    public boolean isNewUserForRecharge() {
        return isNewUserForRecharge;
    }

    public void setFirstRecharge(boolean firstRecharge) {
        isFirstRecharge = firstRecharge;
    }

    public boolean isFirstRecharge() {
        return isFirstRecharge;
    }

    public void setHeadEffect(int headEffect) {
        this.headEffect = headEffect;
    }

    public int getHeadEffect() {
        return headEffect;
    }

    public void setIs_nearby(int is_nearby) {
        this.is_nearby = is_nearby;
    }

    /**
     * Returns joinEffect, which the long constructor sets from its joinEffect argument.
     */
    public int getJoinEffectOld() {
        return joinEffect;
    }

    public void setJoinEffectOld(int joinEffect) {
        this.joinEffect = joinEffect;
    }

    /**
     * Writes joinEffectNew, keeping it separate from joinEffect.
     */
    public void setJoinEffect(int joinEffect) {
        this.joinEffectNew = joinEffect;
    }

    public String getJoinEffectSrc() {
        return joinEffectSrc;
    }

    public void setJoinEffectSrc(String joinEffectSrc) {
        this.joinEffectSrc = joinEffectSrc;
    }

    public void setHeadEffectSrc(String headEffectSrc) {
        this.headEffectSrc = headEffectSrc;
    }

    public String getHeadEffectSrc() {
        return headEffectSrc;
    }

    public void setInVisible(int inVisible) {
        this.inVisible = inVisible;
    }

    public int getInVisible() {
        return inVisible;
    }

    public void setServerMsg(boolean isServerMsg) {
        this.IsServerMsg = isServerMsg;
    }

    /**
     * Only the stored value 1 counts as true.
     */
    public boolean isNft() {
        return isNft == 1;
    }

    /**
     * Stored as 1/0 because encode() and writeToParcel write it as an int.
     */
    public void setIsNft(boolean isNft) {
        this.isNft = isNft ? 1 : 0;
    }

    public boolean isServerMsg() {
        return this.IsServerMsg;
    }

    public boolean isShowSayHi() {
        return this.isShowSayHi == 1;
    }

    /**
     * Holds 0, 1 or 2 for instances built by the long constructor, and 0 for those rebuilt from a
     * Parcel or JSON.
     */
    public int getRandom_id() {
        return random_id;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in encode(), toString
     * and the Parcel.
     */
    public ArrayList<String> getJoinEffectSrcList() {
        return joinEffectSrcList;
    }

    /**
     * Keeps the given reference; null is allowed and makes encode() skip the array.
     */
    public void setJoinEffectSrcList(ArrayList<String> joinEffectSrcList) {
        this.joinEffectSrcList = joinEffectSrcList;
    }


    /**
     * Rebuilds instances through the Parcel constructor, which reads fields in writeToParcel's
     * order.
     */
    public static final Parcelable.Creator<VideoJoinChatRoomMsgContent> CREATOR = new Parcelable.Creator() {
        @Override
        public VideoJoinChatRoomMsgContent createFromParcel(Parcel source) {
            return new VideoJoinChatRoomMsgContent(source);
        }

        @Override
        public VideoJoinChatRoomMsgContent[] newArray(int size) {
            return new VideoJoinChatRoomMsgContent[size];
        }
    };

    public VideoJoinChatRoomMsgContent(String sMyName, String sLogo, String sUid, String sType, int verify_type, int contribute, int mblock_state,
                                       boolean isServerMsg, String star_is_verified, int is_nearby, int joinEffect) {
        this.star_is_verified = xorDecode(new byte[]{49}, new byte[]{1, -23});
        this.sMyName = sMyName;
        this.sLogo = sLogo;
        this.sUid = sUid;
        this.sType = sType;
        this.verify_type = verify_type;
        this.splatform = "";
        this.sVersion = "";
        this.contribute = contribute;
        this.mblock_state = mblock_state;
        IsServerMsg = isServerMsg;
        this.star_is_verified = star_is_verified;
        this.is_nearby = is_nearby;
        this.joinEffect = joinEffect;
        headEffect = 0;
        inVisible = 0;
        isNvipPotential = 0;
        isNVIPToolsBtn = false;
        // Math.random() is in [0, 1), so the product is in [0, 2.99) and the int cast truncates it
        // to 0, 1 or 2; for example 0.7 * 2.99 = 2.093 gives 2.
        random_id = (int) (Math.random() * 2.99D);
    }

    /**
     * Reads every field in exactly the order writeToParcel wrote it, ending with the common data;
     * adding or moving a field means changing both methods together.
     */
    public VideoJoinChatRoomMsgContent(Parcel source) {
        star_is_verified = xorDecode(new byte[]{63}, new byte[]{15, 65});
        setLogo(source.readString());
        setName(source.readString());
        setUid(source.readString());
        setType(source.readString());
        setVerifyType(source.readInt());
        splatform = source.readString();
        sVersion = source.readString();
        setContribute(source.readInt());
        setContributeV2(source.readInt());
        mblock_state = source.readInt();
        star_is_verified = source.readString();
        is_nearby = source.readInt();
        joinEffect = source.readInt();

        joinEffectNew = source.readInt();
        joinEffectSrc = source.readString();
        // Uses String's class loader to read the list elements; it gives null when a null list was
        // written.
        joinEffectSrcList = source.readArrayList(String.class.getClassLoader());

        headEffect = source.readInt();
        headEffectSrc = source.readString();

        inVisible = source.readInt();
        isNvipPotential = source.readInt();
        // Any value other than 1 reads as false, matching the 1/0 writes.
        isNVIPToolsBtn = source.readInt() == 1;
        type = source.readInt();
        is_new_user = source.readInt();//新用户

        adminType = source.readInt();
        isShowSayHi = source.readInt();
        usertype = source.readInt();
        isNft = source.readInt();
        isNewUserForRecharge = source.readInt() == 1;
        isFirstRecharge = source.readInt() == 1;
        readCommonDataFromParcel(source);
    }

    /**
     * Rebuilds an instance from the bytes produced by encode(). Fields whose keys are absent keep
     * their defaults.
     */
    public VideoJoinChatRoomMsgContent(byte[] json) {
        star_is_verified = DecoderHolder.decode(new byte[]{}, new byte[]{});
        String jsonStr = null;
        try {
            jsonStr = new String(json, DecoderHolder.decode(new byte[]{}, new byte[]{}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // getString throws JSONException when the key is missing, which jumps to the catch and
            // skips every later field, so logo, name and uid are required.
            setLogo(jsonObject.getString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            setName(jsonObject.getString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            setUid(jsonObject.getString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            // optString with a decoded fallback, so a missing user-type key does not stop the
            // parse.
            setType(jsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{}, new byte[]{})));
            // Falls back to 2 when the key is absent, the same as the field's initial value.
            setVerifyType(jsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), 2));
            splatform = jsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}), "");

            sVersion = jsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}), "");
            star_is_verified = jsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}), "");
            // contribute changes only when its key is present, otherwise it keeps 0.
            if (jsonObject.has(DecoderHolder.decode(new byte[]{}, new byte[]{}))) {
                setContribute(jsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0));
            }
            setContributeV2(jsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0));

            // optInt without a fallback gives 0 for a missing or non-numeric value.
            mblock_state = jsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            is_nearby = jsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            joinEffect = jsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            joinEffectNew = jsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            joinEffectSrc = jsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            // The list is built only when the array key exists, so an absent key leaves
            // joinEffectSrcList null rather than empty.
            JSONArray directions = jsonObject.optJSONArray(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            if (directions != null) {
                ArrayList<String> directionList = new ArrayList<>();
                for (int i = 0; i < directions.length(); i++) {
                    directionList.add(directions.optString(i));
                }
                setJoinEffectSrcList(directionList);
            }

            headEffect = jsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            headEffectSrc = jsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            inVisible = jsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            isNvipPotential = jsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            // Only 1 makes the tools-button flag true; any other stored value gives false.
            isNVIPToolsBtn = jsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})) == 1;

            type = jsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0);

            is_new_user = jsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            adminType = jsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            isShowSayHi = jsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            usertype = jsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            isNft = jsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            // The recharge flags are true only for 1, matching the 1/0 that encode() writes.
            isNewUserForRecharge = jsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})) == 1;
            isFirstRecharge = jsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})) == 1;
            // Common data is read last, after every field of this class.
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            DecoderHolder.decode(new byte[]{}, new byte[]{});
            e.getMessage();
        }
    }
}
