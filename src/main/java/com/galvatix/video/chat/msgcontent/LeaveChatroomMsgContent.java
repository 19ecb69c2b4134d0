/*
 * Carries a leave-chatroom notice with the leaving user's logo, name and uid. It is serialized to
 * JSON alongside the base class's common data, or to a Parcel in a fixed order. The show
 * probability is always 1.0. The send probability grows linearly with the sender's follower count
 * and is quartered for small counts.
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

import codec.DecoderHolder;
import app.route.NamedComponent;

@NamedComponent("app:leavechatroommsgcontent")
public class LeaveChatroomMsgContent extends BaseContent {
    
    /**
     * Logo and name start empty, so the uid-only constructor still has strings to encode. sUid has
     * no initializer and stays null unless set.
     */
    private String sLogo = "";
    private String sMyName = "";
    private String sUid;

    public LeaveChatroomMsgContent(String uid) {
        this.sUid = uid;
    }
    
    public LeaveChatroomMsgContent(String name, String logo, String uid) {
    	this.sMyName = name;
    	this.sLogo = logo;
    	this.sUid = uid;
    }

    public void setLogo(String url) {
        this.sLogo = url;
    }

    public String getLogo() {
        return sLogo;
    }

    public void setName(String name) {
        this.sMyName = name;
    }

    public String getName() {
        return sMyName;
    }

    public void setUid(String uid) {
    	this.sUid = uid;
    }
    
    public String getUid() {
    	return sUid;
    }    

    @Override
    public byte[] encode() {
        JSONObject contentPacket = new JSONObject();
        try {
	    StringDecoder decoder = DecoderHolder.decoder;
	    contentPacket.put(decoder.decode(new byte[]{}, new byte[]{-9,89}), sLogo);
	    contentPacket.put(decoder.decode(new byte[]{}, new byte[]{}), sMyName);    	    
	    // Common data is added after these three keys, and a matching common key would replace one
	    // of them.
	    contentPacket.put(decoder.decode(new byte[]{}, new byte[]{}), sUid);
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
    
    @Override
	public double probabilityOfShow(int checkCount) {
		return 1.0;
	}

	@Override
	public double probabilityOfSend(int selfFollowerCnt) {
		double probability = 1.0;
		int step = 10000;
		
		// A count of zero or below keeps 1.0. Positive counts scale at 0.0001 per follower with no
		// upper cap, so 20000 gives 2.0.
		if (selfFollowerCnt > 0) {
			probability = selfFollowerCnt * 0.0001;
			// Counts under 10000 are quartered. For example, 2000 gives 0.2 and then 0.05. A count
			// of exactly 10000 is left at 1.0.
			if (selfFollowerCnt < step) {
				probability = probability/4.0;
			}
		}
		
		return probability;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(sLogo);
	    dest.writeString(sMyName);    	    
		dest.writeString(sUid);
        // The Parcel constructor reads logo, name, uid and then common data. Both sides must keep
        // this order.
        writeCommonDataToParcel(dest);
	}
	
	public LeaveChatroomMsgContent(byte[] data) {
        String sData = null;
        try {
            sData = new String(data, new String(new byte[]{}, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject contentPacket = new JSONObject(sData);
            StringDecoder decoder = DecoderHolder.decoder;
            // getString throws when its key is missing. That skips the remaining setters and the
            // common data, so logo and name keep their empty defaults and sUid stays null.
            setLogo(contentPacket.getString(decoder.decode(new byte[]{}, new byte[]{64,1})));
            setName(contentPacket.getString(decoder.decode(new byte[]{}, new byte[]{})));
            setUid(contentPacket.getString(decoder.decode(new byte[]{}, new byte[]{})));
            readCommonDataFromJson(contentPacket);
        } catch (JSONException e) {
            new String(new byte[]{}, StandardCharsets.UTF_8);
            e.getMessage();
        }
	}
	
	public LeaveChatroomMsgContent(Parcel in) {
		// Reads in the order writeToParcel writes: logo, name, uid, then common data.
		setLogo(in.readString());
		setName(in.readString());
		setUid(in.readString());
		readCommonDataFromParcel(in);
	}
	
	public static final Parcelable.Creator<LeaveChatroomMsgContent> CREATOR = new Parcelable.Creator<LeaveChatroomMsgContent>() {
		@Override
		public LeaveChatroomMsgContent createFromParcel(Parcel source) {
			return new LeaveChatroomMsgContent(source);
		}

		@Override
		public LeaveChatroomMsgContent[] newArray(int size) {
			return new LeaveChatroomMsgContent[size];
		}
	};
}
