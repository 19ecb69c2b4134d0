/*
 * Describes a successful interaction: the user's identity and profile numbers, an interview
 * rectangle, stream dimensions and a border value. encode writes each field under a key produced
 * by the shared decoder and then appends the base class's common data. The byte-array constructor
 * reads the same keys back, with defaults for any that are absent. writeToParcel and the Parcel
 * constructor round-trip the same fields in a fixed order with common data last. Show and send
 * probabilities are always 1.0.
 */
package com.galvatix.video.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvirix.immsgmodel.BaseContent;

import codec.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics3.ParcelWriter;
import codec.DecoderHolder;
import app.route.NamedComponent;

@NamedComponent("app:interactsuccessmsgcontent")
public class InteractSuccessMsgContent extends BaseContent {
	
    private String uid;
    private String nickName;
	private String faceUrl;
	private int level;
	private int contribution;
	private int verify_type;
	private int currentExp;
	/**
	 * Position and size values are stored exactly as passed to the constructor. Nothing in this
	 * class scales or checks them.
	 */
	private double interviewx;
	private double interviewy;
	private double interviewwidth;
	private double interviewheight;
	private double streamwidth;
	private double streamheight;
    private String beamBorder;

    /**
     * Arguments map one-to-one onto fields in order. x and y become interviewx and interviewy.
     */
    public InteractSuccessMsgContent(String uid, String nickName, String face_url, int level, int contribution, int verify_type,
                                     int currentExp, double x, double y, double interviewwidth, double interViewHeight, double streamwidth, double streamheight, String beamBorder) {
        this.uid = uid;
        this.nickName = nickName;
        this.faceUrl = face_url;
        this.level = level;
        this.contribution = contribution;
        this.verify_type = verify_type;
        this.currentExp = currentExp;
        this.interviewx = x;
        this.interviewy = y;
        this.interviewwidth = interviewwidth;
        this.interviewheight = interViewHeight;
        this.streamwidth = streamwidth;
        this.streamheight = streamheight;
        this.beamBorder = beamBorder;
    }

    @Override
    public byte[] encode() {
        JSONObject contentPacket = new JSONObject();
        try {
            // Each key is produced by the decoder. encode and the byte-array constructor must
            // produce the same key for a field, or that field reads back as its default.
            StringDecoder decoder = DecoderHolder.decoder;
            contentPacket.put(decoder.decode(new byte[]{}, new byte[]{49,29}), uid);
            contentPacket.put(decoder.decode(new byte[]{}, new byte[]{}), nickName);
			contentPacket.put(decoder.decode(new byte[]{}, new byte[]{}), faceUrl);
			contentPacket.put(decoder.decode(new byte[]{}, new byte[]{}), level);
			contentPacket.put(decoder.decode(new byte[]{}, new byte[]{}), contribution);
			contentPacket.put(decoder.decode(new byte[]{}, new byte[]{}), verify_type);
			contentPacket.put(decoder.decode(new byte[]{}, new byte[]{}), currentExp);
			// JSONObject.put with a NaN or infinite double throws JSONException. That skips the
			// remaining keys and the common data, but encode still returns the partial packet.
			contentPacket.put(decoder.decode(new byte[]{}, new byte[]{}), interviewx);
			contentPacket.put(decoder.decode(new byte[]{}, new byte[]{}), interviewy);
			contentPacket.put(decoder.decode(new byte[]{}, new byte[]{}), interviewwidth);
			contentPacket.put(decoder.decode(new byte[]{}, new byte[]{}), interviewheight);
			contentPacket.put(decoder.decode(new byte[]{}, new byte[]{}), streamwidth);
			contentPacket.put(decoder.decode(new byte[]{}, new byte[]{}), streamheight);
            contentPacket.put(decoder.decode(new byte[]{-58,-56,-48,-35,-42,-48,-22,-38,-38,-54,-47,-35,-57}, new byte[]{}), beamBorder);
            // Common data goes in after the fields. Because put replaces existing keys, a common
            // key equal to one above would overwrite that field.
            writeCommonDataToJson(contentPacket);
        } catch (JSONException e) {
            new String(new byte[]{}, StandardCharsets.UTF_8);
            e.getMessage();
        }
        try {
            return contentPacket.toString().getBytes(new String(new byte[]{}, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Null is returned only when the charset name is rejected.
        return null;
    }

    public String getBeamBorder() {
        return beamBorder;
    }

    public String getUid() {
		return uid;
	}

	public String getNickName() {
		return nickName;
	}

	public String getFaceUrl() {
		return faceUrl;
	}

	public int getLevel() {
		return level;
	}

	public int getContribution() {
		return contribution;
	}

	public int getVerifyType() {
		return verify_type;
	}

	public int getCurrentExp() {
		return currentExp;
	}
	
	public double getInterviewX() {
		return interviewx;
	}
	public double getInterviewY() {
		return interviewy;
	}
	public double getInterviewWidth() {
		return interviewwidth;
	}
	public double getInterviewHeight() {
		return interviewheight;
	}
	public double getStreamWidth() {
		return streamwidth;
	}
	public double getStreamHeight() {
		return streamheight;
	}

	@Override
	public double probabilityOfShow(int checkCount) {
		return 1.0;
	}

	@Override
	public double probabilityOfSend(int selfFollowerCnt) {
		return 1.0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor reads these values back in exactly this order, strings, ints,
		// doubles, border, then common data. Any reordering must be made on both sides.
		dest.writeString(uid);
		dest.writeString(nickName);
		dest.writeString(faceUrl);
		// These are read back with readInt and readDouble, so ParcelWriter's output must match
		// what those reads consume.
		ParcelWriter.writeInt(dest, level);
		ParcelWriter.writeInt(dest, contribution);
		ParcelWriter.writeInt(dest, verify_type);
		ParcelWriter.writeInt(dest, currentExp);
		ParcelWriter.writeDouble(dest, interviewx);
		ParcelWriter.writeDouble(dest, interviewy);
		ParcelWriter.writeDouble(dest, interviewwidth);
		ParcelWriter.writeDouble(dest, interviewheight);
		ParcelWriter.writeDouble(dest, streamwidth);
		ParcelWriter.writeDouble(dest, streamheight);
		dest.writeString(beamBorder);
		// Common data is written last here, unlike InteractEndUserMsgContent, which writes it
		// first. Each Parcel constructor mirrors its own class.
		writeCommonDataToParcel(dest);
	}

	/**
	 * Only the three identity strings get empty values. The ints and doubles stay 0, and
	 * beamBorder stays null.
	 */
	public InteractSuccessMsgContent() {
		uid = "";
		nickName = "";
		faceUrl = "";
    }

	public InteractSuccessMsgContent(byte[] data) {
		String sData = null;
		try {
			sData = new String(data, new String(new byte[]{}, StandardCharsets.UTF_8));
		} catch (UnsupportedEncodingException e) {
		}
        try {
            JSONObject contentPacket = new JSONObject(sData);
            StringDecoder decoder = DecoderHolder.decoder;
			// Missing keys fall back to defaults: empty strings, level 1, other ints 0 and doubles
			// 0.0.
			uid = contentPacket.optString(decoder.decode(new byte[]{}, new byte[]{32,-50}), "");
			nickName = contentPacket.optString(decoder.decode(new byte[]{}, new byte[]{}), "");
			faceUrl = contentPacket.optString(decoder.decode(new byte[]{}, new byte[]{}), "");
			level = contentPacket.optInt(decoder.decode(new byte[]{}, new byte[]{}), 1);
			contribution = contentPacket.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
			verify_type = contentPacket.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
			currentExp = contentPacket.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
			interviewx = contentPacket.optDouble(decoder.decode(new byte[]{}, new byte[]{}), 0.0);
			interviewy = contentPacket.optDouble(decoder.decode(new byte[]{}, new byte[]{}), 0.0);
			interviewwidth = contentPacket.optDouble(decoder.decode(new byte[]{}, new byte[]{}), 0.0);
			interviewheight = contentPacket.optDouble(decoder.decode(new byte[]{}, new byte[]{}), 0.0);
			streamwidth = contentPacket.optDouble(decoder.decode(new byte[]{}, new byte[]{}), 0.0);
			streamheight = contentPacket.optDouble(decoder.decode(new byte[]{}, new byte[]{}), 0.0);
            // The one-argument optString returns an empty string for a missing key, so after a
            // successful parse beamBorder is not null.
            beamBorder = contentPacket.optString(decoder.decode(new byte[]{}, new byte[]{}));
            // Common data is read last, so a parse failure leaves it unread along with every field
            // not yet assigned.
            readCommonDataFromJson(contentPacket);
        } catch (JSONException e) {
            new String(new byte[]{}, StandardCharsets.UTF_8);
            e.getMessage();
        }
	}
	
	/**
	 * Mirrors writeToParcel exactly. The fields come first and the common data comes after
	 * beamBorder.
	 */
	public InteractSuccessMsgContent(Parcel in) {
		uid = in.readString();
		nickName = in.readString();
		faceUrl = in.readString();
		level = in.readInt();
		contribution = in.readInt();
		verify_type = in.readInt();
		currentExp = in.readInt();
		interviewx = in.readDouble();
		interviewy = in.readDouble();
		interviewwidth = in.readDouble();
		interviewheight = in.readDouble();
		streamwidth = in.readDouble();
		streamheight = in.readDouble();
		beamBorder  = in.readString();
		readCommonDataFromParcel(in);
	}
	
	/**
	 * Android uses this to rebuild instances through the Parcel constructor.
	 */
	public static final Parcelable.Creator<InteractSuccessMsgContent> CREATOR = new Parcelable.Creator<InteractSuccessMsgContent>() {
		@Override
		public InteractSuccessMsgContent createFromParcel(Parcel source) {
			return new InteractSuccessMsgContent(source);
		}

		@Override
		public InteractSuccessMsgContent[] newArray(int size) {
			return new InteractSuccessMsgContent[size];
		}
	};
}
