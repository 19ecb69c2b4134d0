/*
 * Builds a joined list of room ids that starts with the given room and continues with rooms found
 * after it in the LIVE_ROOM list stored under the activity's list key. A null callback or empty
 * room id returns the input unchanged, and a missing or empty list gives an empty result. When the
 * room appears in the list, the scan walks forward from that position, collecting up to four more
 * distinct room ids before joining them all with a decoded one-character separator.
 */
package app.chat;

import android.app.Activity;
import android.text.TextUtils;

import com.lorvavan.user.fra.BaseFra;

import app.card.model.ListItem;
import app.feed2.LiveBulletin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class KeywordSuggester {

    /**
     * A marker interface with no methods; joinRelatedKeywords casts it to
     * ChatRoomPresenter.KeywordCallback, so any other implementation throws ClassCastException
     * there.
     */
    public interface Callback {}
    public Callback callback;

    public KeywordSuggester(Callback callback) {
        this.callback = callback;
    }

    public String joinRelatedKeywords(String roomId) {
        if (callback == null || TextUtils.isEmpty(roomId)) {
            return roomId;
        }
        byte[] firstBytes = {};
        byte[] firstMask = {43, -72};
        int firstIndex = 0;
        int firstMaskIndex = 0;
        while (firstIndex < firstBytes.length) {
            if (firstMaskIndex >= 2) {
                firstMaskIndex = 0;
            }
            firstBytes[firstIndex] ^= firstMask[firstMaskIndex];
            firstIndex++;
            firstMaskIndex++;
        }
        new String(firstBytes, StandardCharsets.UTF_8);
        byte[] secondBytes = {};
        byte[] secondMask = {-17, -1};
        int secondIndex = 0;
        int secondMaskIndex = 0;
        while (secondIndex < secondBytes.length) {
            if (secondMaskIndex >= 2) {
                secondMaskIndex = 0;
            }
            secondBytes[secondIndex] ^= secondMask[secondMaskIndex];
            secondIndex++;
            secondMaskIndex++;
        }
        new String(secondBytes, StandardCharsets.UTF_8);

        BaseFra fragment = ((ChatRoomPresenter.KeywordCallback) callback).presenter;
        Activity activity = fragment.activity;
        String relatedKey;
        // The list key only comes from a LiveRoomActivity; any other activity falls back to the
        // literal empty key.
        if (activity instanceof LiveRoomActivity) {
            relatedKey = ((LiveRoomActivity) activity).listKey;
        } else {
            relatedKey = "";
        }
        AppConfigStore store = AppConfigStore.Holder.instance;
        AppConfigStore.DataType type = AppConfigStore.DataType.LIVE_ROOM;
        ArrayList<ListItem> listData = store.getList(type, relatedKey);
        // A missing or empty list returns an empty string rather than the input room id.
        if (listData != null && !listData.isEmpty()) {
            ArrayList<String> relatedIds = new ArrayList<>();
            relatedIds.add(roomId);

            // A room not found in the list, or an index outside it, yields just the input room id.
            int startIndex = store.indexOf(type, relatedKey, roomId);
            if (startIndex < 0 || startIndex >= listData.size()) {
                return roomId;
            }

            // Example: with the input A and later entries whose first children are B, A and C, the
            // result holds A, B and C, since duplicates are skipped.
            for (int i = startIndex; i < listData.size(); i++) {
                ListItem dataItem = listData.get(i);
                if (dataItem == null) {
                    continue;
                }
                // Only entries with index 1 and at least one child count, and only their first
                // child's room id is used.
                if (dataItem.index == 1 && dataItem.children != null &&
                        dataItem.children.size() > 0) {
                    LiveBulletin item = dataItem.children.get(0);
                    if (item != null && !TextUtils.isEmpty(item.roomId) &&
                            !relatedIds.contains(item.roomId)) {
                        relatedIds.add(item.roomId);
                    }
                }
                // The cap of five counts the input room, so at most four more ids are added.
                if (relatedIds.size() >= 5) {
                    break;
                }
            }
            if (relatedIds.isEmpty()) {
                return "";
            }
            // The loop runs once, XORing the single separator byte with the first mask byte.
            byte[] separatorBytes = {31};
            byte[] separatorMask = {51, 20};
            int separatorIndex = 0;
            int separatorMaskIndex = 0;
            while (separatorIndex < 1) {
                if (separatorMaskIndex >= 2) {
                    separatorMaskIndex = 0;
                }
                separatorBytes[separatorIndex] ^= separatorMask[separatorMaskIndex];
                separatorIndex++;
                separatorMaskIndex++;
            }
            return TextUtils.join(new String(separatorBytes, StandardCharsets.UTF_8), relatedIds);
        } else {
            return "";
        }
    }
}
