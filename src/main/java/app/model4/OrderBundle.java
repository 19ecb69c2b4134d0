/*
 * Builds a parcelable bundle of media items plus one shared DownloadInfo from a server JSON
 * object, and carries it between Android components. fromJson checks the object, fills items from
 * one of two layouts chosen by the status int, then copies timing, size, state and source fields
 * into status. It returns null instead of a partial bundle when the object is unusable, yields no
 * items, or throws JSONException. writeToParcel and the Parcel constructor must keep the same
 * field order, and serverTime and extra are not among the parceled fields, so they keep their
 * defaults after unparceling.
 */
package app.model4;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.util3.SystemClockOffset;

import app.text.ConvertHelper;

import codec.DecoderHolder;

import codec.StringDecoder;

import data.model.SourceInfo;

import app.common.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderBundle implements Parcelable {

	/**
	 * Filled by fromJson; a bundle that ends up with no items is never returned from there.
	 */
	public List<MediaItem> items = new ArrayList<>();
	/**
	 * Created eagerly so fromJson can call setters without null checks; the Parcel constructor
	 * replaces it with whatever was written.
	 */
	public DownloadInfo status = new DownloadInfo();
	/**
	 * Holds the same int as status.setType; the value 2 selects the flat item layout in fromJson.
	 */
	public int typeCode = 0;
	public int subCount = 0;
	public boolean enabled;
	/**
	 * 服务器当前时间戳 用于和客户端当前时间戳 比较对时
	 */
	public long serverTime = 0;
	/**
	 * Read with optInt in fromJson and widened to long, so they never hold values beyond the int
	 * range when built from JSON.
	 */
	public long startTime;
	public long endTime;
	public int level;
	/**
	 * Kept as the raw array from the item, or null when that key is absent.
	 */
	public JSONArray extra = null;


	public OrderBundle() {
	}


	/**
	 * Returns a filled bundle or null; every key is read through DecoderHolder.decode, and missing
	 * keys fall back to the opt* defaults (0, empty string, null) rather than failing.
	 */
	public static OrderBundle fromJson(JSONObject item) {
		try {
			// Proceeds only when the first key exists or the second key holds a non-zero int;
			// anything else, including a null item, falls through to the final return null.
			if (item != null && (item.has(DecoderHolder.decode(new byte[]{}, new byte[]{}))
					|| item.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0) != 0)) {
				OrderBundle task = new OrderBundle();
				String url = item.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
				int status = item.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0);
				// With no url text and status 0 there is nothing to build, so parsing stops here.
				if (AppUtils.isEmptyText(url) && status == 0) {
					return null;
				}
				task.typeCode = status;
				task.subCount = item.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0);
				// Only an exact 1 enables the bundle; a missing key reads as 0 and gives false.
				task.enabled = item.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})) == 1;
				task.level = item.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
				// Status 2 reads items straight from one array; every other status needs a
				// non-empty url and an embedded JSON string.
				if (status == 2) {
					JSONArray itemsErr = item.optJSONArray(DecoderHolder.decode(new byte[]{}, new byte[]{}));
					// A missing array skips the loop, leaving items empty so the later size check
					// returns null.
					for (int i = 0; itemsErr != null
							&& i < itemsErr.length(); i++) {
						JSONObject mediaItem = itemsErr
								.optJSONObject(i);
						// Entries that are not JSON objects are skipped.
						if (mediaItem != null) {
							MediaItem info = new MediaItem();
							info.setTitle(mediaItem.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
							info.setRank(mediaItem.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
							info.setSummary(mediaItem.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
							info.setDuration(mediaItem.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
							info.setHost(mediaItem.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
							info.setSubtitle(mediaItem.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
							task.items.add(info);
						}
					}

				} else {
					if (!TextUtils.isEmpty(url)) {
						// The field is itself a JSON string; if it is malformed the constructor
						// throws and the catch below turns that into null.
						JSONObject itemResult = new JSONObject(item.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
						JSONArray itemRanks = item
								.optJSONArray(DecoderHolder.decode(new byte[]{}, new byte[]{}));

						task.status.setUrl(itemResult.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
						task.status.setSavePath(itemResult
								.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
						JSONArray itembyUrl = itemResult.optJSONArray(DecoderHolder.decode(new byte[]{}, new byte[]{}));
						// An absent or empty embedded array ends parsing at once with null.
						if (itembyUrl != null && itembyUrl.length() > 0) {
							for (int i = 0; i < itembyUrl.length(); i++) {
								JSONObject mediaItem = itembyUrl.optJSONObject(i);
								MediaItem info = new MediaItem();
								info.setOffset(mediaItem.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
								info.setLimit(mediaItem.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
								info.setTotal(mediaItem.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
								info.setExtra(mediaItem.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
								info.setIndex(mediaItem.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
								info.setTtl(mediaItem.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
								info.setTitle(mediaItem.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
								info.setSubtitle(mediaItem.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
								info.setHost(mediaItem.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
								info.setRank(mediaItem.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
								info.setSummary(mediaItem.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
								// Merge matching entries of the second array into this item
								for (int j = 0; itemRanks != null && j < itemRanks.length(); j++) {
									// Keys are matched ignoring case, so "A1" matches "a1"; every
									// matching entry is applied in order, so a later match
									// overwrites rank, token, duration, region and source from an
									// earlier one.
									if (info.getKey().equalsIgnoreCase(itemRanks.getJSONObject(j).optString(DecoderHolder.decode(new byte[]{}, new byte[]{})))) {
										info.setRank(itemRanks.getJSONObject(j).optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
										info.parseItemsExtended(itemRanks.getJSONObject(j).optJSONArray(DecoderHolder.decode(new byte[]{}, new byte[]{})));
										info.setToken(itemRanks.getJSONObject(j).optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
										info.setDuration(itemRanks.getJSONObject(j).optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
										String summary = itemRanks.getJSONObject(j).optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
										// An empty summary in the matching entry keeps the summary
										// read from the embedded item.
										if (!TextUtils.isEmpty(summary)) {
											info.setSummary(summary);
										}
										info.setRegion(itemRanks.getJSONObject(j).optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
										info.setSource(itemRanks.getJSONObject(j).optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
									}
								}
								task.items.add(info);
							}
						} else {
							return null;
						}
					}

				}

				// Also catches a non-2 status with an empty url, which skips both branches and
				// adds nothing.
				if (task.items.size() <= 0) {
					return null;
				}
				task.setExtra(item.optJSONArray(DecoderHolder.decode(new byte[]{}, new byte[]{})));
				ArrayList<PairRecord> recoveryList = new ArrayList<>();
				JSONArray list = item.optJSONArray(DecoderHolder.decode(new byte[]{}, new byte[]{}));
				if (list != null) {
					// Entry order is kept; each entry becomes one PairRecord with end, label and
					// start.
					for (int i = 0; i < list.length(); i++) {
						PairRecord pair = new PairRecord();
						pair.setEnd(list.optJSONObject(i)
								.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
						pair.setLabel(list.optJSONObject(i)
								.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
						pair.setStart(list.optJSONObject(i)
								.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
						recoveryList.add(pair);
					}
				}
				// Set even when the list key is missing, so status always gets a non-null,
				// possibly empty list.
				task.status.setItems(recoveryList);
				// serverTime must be set before the clock correction below, which reads it.
				task.serverTime = item.optLong(DecoderHolder.decode(new byte[]{}, new byte[]{}));
				task.startTime = item.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
				task.endTime = item.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));

				task.status.setStartTime(item.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
				// Correct startTime by the offset between the local clock and serverTime;
				// fall back to the raw value when the result is out of range
				long currentTime = SystemClockOffset.getInstance()
						.getCurrentTime();
				long time;
				if (currentTime > 0) {
					// Example: currentTime 1,000,000 and serverTime 990,000 give offset 10,000,
					// and startTime 500 becomes 500 - 10 = 490.
					long offset = currentTime - task.serverTime;
					time = task.startTime - offset / 1000;
				} else {
					// A non-positive local time means no correction is possible, and 0 forces the
					// fallback below.
					time = 0;
				}
				// tlimit is 3,600,000; a corrected value of 0 or below, or above this, is replaced
				// by the raw int from the item.
				long tlimit = 1000 * 60 * 60;
				if (time <= 0 || time > tlimit) {
					time = item.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
				}
				// The corrected value goes into status's end time, while status's start time was
				// set from the item above.
				task.status.setEndTime(time);
				task.status.setTitle(item.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
				task.status.setTotalSize(item.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
				task.status.setWidth(item.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
				task.status.setHeight(item.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
				task.status.setFileName(item.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
				task.status.setType(status);

				// An ItemInfo is attached whenever the key exists, even if its value is not an
				// object, in which case it stays unfilled.
				if (item.has(DecoderHolder.decode(new byte[]{}, new byte[]{}))) {
					ItemInfo state = new ItemInfo();
					JSONObject itemState = item.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}));
					if (itemState != null) {
						state.setTitle(itemState.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
						state.setAuthor(itemState.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
						state.setPath(itemState.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
						state.setLevel(itemState.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
						state.setCount(itemState
								.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
					}
					task.status.setState(state);
				}
				if (item.has(DecoderHolder.decode(new byte[]{}, new byte[]{}))) {
					JSONObject itemStatus = item.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}));
					if (itemStatus != null) {
						task.status.setErrorCode(itemStatus
								.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
						// optDouble yields NaN for a missing key, so progress can be NaN.
						task.status.setProgress((float) itemStatus.optDouble(DecoderHolder.decode(new byte[]{}, new byte[]{})));
					}
				}
				task.status.setStatus(item.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
				task.status.setRetryCount(item.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));

				// Source is attached only when its key is present; otherwise status keeps whatever
				// source it already had.
				if (item.has(DecoderHolder.decode(new byte[]{}, new byte[]{}))) {
					SourceInfo source = SourceInfo.fromJson(item.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{})));
					task.status.setSource(source);
				}
				return task;
			}
		} catch (JSONException e) {

		}
		// Reached when the entry guard fails or any JSONException is thrown, including from
		// getJSONObject on a non-object entry of the second array.
		return null;
	}


	public void setExtra(JSONArray extra) {
		this.extra = extra;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		byte[] bs = {};
		StringDecoder decoder = DecoderHolder.decoder;
		// Decoded labels are interleaved with the field values, and the builder, enabled and the
		// closing '}' are then passed to ConvertHelper.appendBoolChar.
		return ConvertHelper.appendBoolChar(builder.append(decoder.decode(bs, new byte[]{})).append(items)
				.append(decoder.decode(new byte[]{}, new byte[]{})).append(status)
				.append(decoder.decode(new byte[]{}, new byte[]{})).append(startTime)
				.append(decoder.decode(new byte[]{}, new byte[]{})).append(endTime)
				.append(decoder.decode(new byte[]{}, new byte[]{})).append(typeCode)
				.append(decoder.decode(new byte[]{}, new byte[]{})).append(subCount)
				.append(decoder.decode(new byte[]{}, new byte[]{})).append(level)
				.append(decoder.decode(new byte[]{}, new byte[]{})).append(extra)
				.append(decoder.decode(new byte[]{}, new byte[]{})),
				enabled, '}');
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the reads in the Parcel constructor exactly, or every
		// later field is misread.
		dest.writeTypedList(items);
		dest.writeParcelable(status, flags);
		dest.writeLong(startTime);
		dest.writeLong(endTime);
		dest.writeInt(typeCode);
		dest.writeInt(subCount);
		dest.writeInt(level);
		// The boolean is stored as 1 or 0, matching the == 1 check on read.
		dest.writeInt(enabled ? 1 : 0);
	}

	public OrderBundle(Parcel in) {
		// items already holds an empty list from its initializer, so readTypedList fills it in
		// place.
		in.readTypedList(items, MediaItem.CREATOR);
		status = in.readParcelable(DownloadInfo.class.getClassLoader());
		startTime = in.readLong();
		endTime = in.readLong();
		typeCode = in.readInt();
		subCount = in.readInt();
		level = in.readInt();
		enabled = in.readInt() == 1;
	}

	/**
	 * Android finds this static CREATOR by name to rebuild bundles from a Parcel.
	 */
	public static final Creator<OrderBundle> CREATOR = new Creator<OrderBundle>() {
		@Override
		public OrderBundle createFromParcel(Parcel in) {
			return new OrderBundle(in);
		}

		@Override
		public OrderBundle[] newArray(int size) {
			return new OrderBundle[size];
		}
	};
}
