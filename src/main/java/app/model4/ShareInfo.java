/*
 * Holds seven share strings and moves them between JSON, Parcel and a readable string. fromJson
 * reads each field with optString under a decoded key, so missing keys become empty strings, while
 * a null object gives null. toJson writes the same fields back under decoded keys, and the Parcel
 * constructor reads strings in the order writeToParcel writes them.
 */
package app.model4;

import android.os.Parcel;
import android.os.Parcelable;

import app.bridge.ViewUtils;

import codec.DecoderHolder;

import codec.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareInfo implements Parcelable {
	public String title;
	public String url;
	public String imageUrl;
	public String description;
	public String author;
	public String source;
	public String content;

	/**
	 * Returns null only for a null object; otherwise every field is set, using empty text for
	 * absent keys.
	 */
	public static ShareInfo fromJson(JSONObject item) {
		ShareInfo info = null;
		if (item != null) {
			info = new ShareInfo();
			byte[] bs = {};
			StringDecoder decoder = DecoderHolder.decoder;
			// All keys come from the shared DecoderHolder.decoder.
			info.title = item.optString(decoder.decode(bs, new byte[]{}));
			info.url = item.optString(decoder.decode(new byte[]{}, new byte[]{}));
			info.imageUrl = item.optString(decoder.decode(new byte[]{}, new byte[]{}));
			info.description = item.optString(decoder.decode(new byte[]{}, new byte[]{}));
			info.author = item.optString(decoder.decode(new byte[]{}, new byte[]{}));
			info.source = item.optString(decoder.decode(new byte[]{}, new byte[]{}));
			info.content = item.optString(decoder.decode(new byte[]{}, new byte[]{}));
		}
		return info;
	}

	public JSONObject toJson() {
		JSONObject item = new JSONObject();
		try {
			byte[] bs = {};
			byte[] bs1 = {1, 90};
			StringDecoder decoder = DecoderHolder.decoder;
			// The first six fields use putOpt, which skips a null key or value; content goes
			// through put, and a JSONException from either is caught below.
			item.putOpt(decoder.decode(bs, bs1), title).putOpt(
					decoder.decode(new byte[]{}, new byte[]{}), url).putOpt(decoder.decode(new byte[]{}, new byte[]{}),
					imageUrl).putOpt(decoder.decode(new byte[]{}, new byte[]{}), description)
					.putOpt(decoder.decode(new byte[]{}, new byte[]{}), author).putOpt(decoder.decode(new byte[]{}, new byte[]{}), source)
					.put(decoder.decode(new byte[]{}, new byte[]{}), content);
		} catch (JSONException e) {
			// The exception is only printed, and the object built so far, possibly incomplete, is
			// still returned.
			e.printStackTrace();
		}
		// Always non-null, even when the calls above failed part way.
		return item;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		byte[] bs = {};
		StringDecoder decoder = DecoderHolder.decoder;
		// Each string value is followed by a quote character; content, a quote and the closing '}'
		// are passed to ViewUtils.appendChars to finish the text.
		return ViewUtils.appendChars(builder.append(decoder.decode(bs, new byte[]{})).append(title).append('\'')
				.append(decoder.decode(new byte[]{}, new byte[]{})).append(url).append('\'')
				.append(decoder.decode(new byte[]{}, new byte[]{})).append(imageUrl)
				.append('\'')
				.append(decoder.decode(new byte[]{}, new byte[]{})).append(description)
				.append('\'')
				.append(decoder.decode(new byte[]{}, new byte[]{})).append(author).append('\'')
				.append(decoder.decode(new byte[]{}, new byte[]{})).append(source).append('\'')
				.append(decoder.decode(new byte[]{}, new byte[]{})), content, '\'',
				'}');
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order here must match the reads in the Parcel constructor, since fields are stored by
		// position and not by name.
		dest.writeString(title);
		dest.writeString(url);
		dest.writeString(imageUrl);
		dest.writeString(description);
		dest.writeString(author);
		dest.writeString(source);
		dest.writeString(content);
	}

	public ShareInfo() {
	}

	/**
	 * Reads the seven strings back in the written order; a null written string reads back as null.
	 */
	public ShareInfo(Parcel in) {
		title = in.readString();
		url = in.readString();
		imageUrl = in.readString();
		description = in.readString();
		author = in.readString();
		source = in.readString();
		content = in.readString();
	}

	/**
	 * Android finds this static CREATOR by name when rebuilding ShareInfo objects from a Parcel.
	 */
	public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
		public ShareInfo createFromParcel(Parcel in) {
			return new ShareInfo(in);
		}

		public ShareInfo[] newArray(int size) {
			return new ShareInfo[size];
		}
	};
}
