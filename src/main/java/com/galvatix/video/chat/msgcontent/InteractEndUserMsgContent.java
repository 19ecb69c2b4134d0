/*
 * Carries one end-user id as message content. The id is serialized two ways. encode and the
 * byte-array constructor round-trip it through a JSON object that also holds the base class's
 * common data. writeToParcel and the Parcel constructor round-trip it through an Android Parcel,
 * common data first and the id second. Show and send probabilities are fixed at 1.0.
 */
package com.galvatix.video.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvirix.immsgmodel.BaseContent;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.route.NamedComponent;

@NamedComponent("app:interactendusermsgcontent")
public class InteractEndUserMsgContent extends BaseContent {
	
    private String endUserId;
    
    public InteractEndUserMsgContent(String endUserId) {
    	this.endUserId = endUserId;
    }

    @Override
    public byte[] encode() {
        JSONObject contentPacket = new JSONObject();
        try {
        	writeCommonDataToJson(contentPacket);
            // Common data is put first, and put replaces a value under an existing key. So if the
            // id's key matched a common key, the id would win.
            contentPacket.put(new String(new byte[]{}, StandardCharsets.UTF_8), endUserId);
        } catch (JSONException e) {
        	// The JSONException is swallowed, so encode still returns whatever the packet held
        	// when the exception was thrown.
        	new String(new byte[]{}, StandardCharsets.UTF_8);
            e.getMessage();
        }
        try {
            return contentPacket.toString().getBytes(new String(new byte[]{}, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // This is reached only when getBytes rejects the charset name it is given.
        return null;
    }
    
    public String getEndUserId() {
    	return endUserId;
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
		// The Parcel constructor reads in this same order, common data then id. Changing one side
		// alone shifts every value read after the change.
		writeCommonDataToParcel(dest);
		dest.writeString(endUserId);
	}
	
	public InteractEndUserMsgContent(byte[] data) {
		String sData = null;
		try {
			sData = new String(data, new String(new byte[]{}, StandardCharsets.UTF_8));
		} catch (UnsupportedEncodingException e) {
		}
        try {
            JSONObject contentPacket = new JSONObject(sData);
            readCommonDataFromJson(contentPacket);
			// optString falls back to an empty id when the key is absent. A parse failure instead
			// leaves endUserId null and the common data unread.
			endUserId = contentPacket.optString(new String(new byte[]{}, StandardCharsets.UTF_8), "");
        } catch (JSONException e) {
            new String(new byte[]{}, StandardCharsets.UTF_8);
            e.getMessage();
        }
	}
	
	public InteractEndUserMsgContent(Parcel in) {
		readCommonDataFromParcel(in);
		endUserId = in.readString();
	}
	
	/**
	 * Android calls this to rebuild instances through the Parcel constructor.
	 */
	public static final Parcelable.Creator<InteractEndUserMsgContent> CREATOR = new Parcelable.Creator<InteractEndUserMsgContent>() {
		@Override
		public InteractEndUserMsgContent createFromParcel(Parcel source) {
			return new InteractEndUserMsgContent(source);
		}

		@Override
		public InteractEndUserMsgContent[] newArray(int size) {
			return new InteractEndUserMsgContent[size];
		}
	};
}
