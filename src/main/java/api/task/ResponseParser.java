/*
 * Turns a raw string event into a BeamApplyInfo for a wrapped callback. onEvent parses only type-1
 * events with a non-empty string: it reads a JSON array of entries, copies the code, page size and
 * total count, and turns each entry into an ApplyItem. The delegate receives the filled object
 * only when its code is 200. A type-1 empty string produces no callback at all. Any other type,
 * parse error or code yields a fresh BeamApplyInfo with code 1.
 */
package api.task;

import android.text.TextUtils;

import beam.parcel.BeamApplyInfo;

import codec.StringDecoder;

import codec.DecoderHolder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util5.EventCallback;

public class ResponseParser implements EventCallback {

    /**
     * Receives every result; when null, each outcome is dropped silently.
     */
    public final EventCallback delegate;

    public ResponseParser(ApiConfig config, EventCallback callback) {
      this.delegate = callback;
    }

    @Override
    public void onEvent(int type, Object value) {
      if (type == 1) {
        // Casts value to String, so a type-1 event carrying any other object type throws
        // ClassCastException out of onEvent.
        String str = (String) value;
        if (!TextUtils.isEmpty(str)) {
          BeamApplyInfo info;
          try {
            info = new BeamApplyInfo();
            info.items = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(str);
            byte[] data = new byte[] {};
            byte[] key = new byte[] { 72, -72 };
            StringDecoder stringDecoder = DecoderHolder.decoder;
            JSONArray jsonArray = jsonObject.optJSONArray(stringDecoder.decode(data, key));
            // Without the array, code, page size and items stay as constructed, so success then
            // depends on BeamApplyInfo's initial code.
            if (jsonArray != null) {
              info.code = jsonObject.optInt(stringDecoder.decode(new byte[] {}, new byte[] {}));
              // Page size comes from its own field when present and otherwise falls back to the
              // entry count; for example, 12 entries and no field give 12.
              if (jsonObject.has(stringDecoder.decode(new byte[] {}, new byte[] {}))) {
                info.pageSize = jsonObject.optInt(stringDecoder.decode(new byte[] {}, new byte[] {}));
              } else {
                info.pageSize = jsonArray.length();
              }
              jsonObject.optInt(stringDecoder.decode(new byte[] {}, new byte[] {}));
              jsonObject.optString(stringDecoder.decode(new byte[] {}, new byte[] {}));
              info.totalCount = jsonObject.optInt(stringDecoder.decode(new byte[] {}, new byte[] {}));
              int length = jsonArray.length();
              for (int i = 0; i < length; i++) {
                // optJSONObject returns null for a non-object entry. The optString calls that
                // follow then throw NullPointerException, which the JSONException catch does not
                // handle.
                JSONObject itemObject = jsonArray.optJSONObject(i);
                BeamApplyInfo.ApplyItem applyItem = new BeamApplyInfo.ApplyItem();
                byte[] itemData = new byte[] {};
                byte[] itemKey = new byte[] { 103, -107 };
                StringDecoder itemDecoder = DecoderHolder.decoder;
                applyItem.userId = itemObject.optString(itemDecoder.decode(itemData, itemKey));
                applyItem.nickname = itemObject.optString(itemDecoder.decode(new byte[] {}, new byte[] {}));
                applyItem.avatarUrl = itemObject.optString(itemDecoder.decode(new byte[] {}, new byte[] {}));
                // Only an integer value of exactly 1 marks the item selected; a missing or any
                // other value gives false.
                applyItem.isSelected = (itemObject.optInt(itemDecoder.decode(new byte[] {}, new byte[] {})) == 1);
                applyItem.country = itemObject.optString(itemDecoder.decode(new byte[] {}, new byte[] {}), itemDecoder.decode(new byte[] {}, new byte[] {}));
                if (applyItem.country.equals(itemDecoder.decode(new byte[] {}, new byte[] {}))) {
                  applyItem.country = itemDecoder.decode(new byte[] {}, new byte[] {});
                }
                // Rank defaults to 2 when its field is missing, while score, status and flags
                // default to 0.
                applyItem.rank = itemObject.optInt(itemDecoder.decode(new byte[] {}, new byte[] {}), 2);
                applyItem.score = itemObject.optInt(itemDecoder.decode(new byte[] {}, new byte[] {}), 0);
                applyItem.remark = itemObject.optString(itemDecoder.decode(new byte[] {}, new byte[] {}), itemDecoder.decode(new byte[] {}, new byte[] {}));
                applyItem.status = itemObject.optInt(itemDecoder.decode(new byte[] {}, new byte[] {}), 0);
                applyItem.tag = itemObject.optString(itemDecoder.decode(new byte[] {}, new byte[] {}));
                applyItem.flags = itemObject.optInt(itemDecoder.decode(new byte[] {}, new byte[] {}), 0);
                info.items.add(applyItem);
              }
            }
          } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            info = null;
          }
          // Only a code of 200 counts as success; anything else is reported with code 1
          if (info != null && info.code == 200) {
            if (this.delegate != null)
              this.delegate.onEvent(type, info);
            return;
          }
          BeamApplyInfo failure = new BeamApplyInfo();
          failure.code = 1;
          if (this.delegate != null)
            this.delegate.onEvent(type, failure);
        }
      } else {
        BeamApplyInfo beamApplyInfo = new BeamApplyInfo();
        beamApplyInfo.code = 1;
        if (this.delegate != null)
          this.delegate.onEvent(type, beamApplyInfo);
      }
    }
}
