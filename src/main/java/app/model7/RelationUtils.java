/*
 * Helpers for relation data: parsing room-state JSON into RoomState objects and merging them into
 * plain lists or card lists without repeating a room. A room counts as a duplicate when its
 * roomInfo.roomId matches one already present. parseList drives parseItem per array element.
 * mergeUnique and addItems both grow the caller's target list in place.
 */
package app.model7;

import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.app.list.card.NewBaseCard;
import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.bean.SimpleUserInfo;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import card.CardItem;
import codec.DecoderHolder;
import app.session4.SummaryInfo;

public final class RelationUtils {

    public static final int DEFAULT_FLAG = 0;

    static {
        byte[] data = {};
        byte[] key = {109, -68};
        int i = 0;
        int keyIndex = 0;
        while (i < data.length) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    /**
     * Appends each RoomState from list whose roomId is not yet in target. Items added earlier in
     * the loop are checked too, so repeats inside list collapse: target [A] merged with [B, A, B]
     * becomes [A, B]. A null argument makes this a no-op. Every list element is cast to RoomState,
     * so any other type throws ClassCastException. TextUtils.equals treats two null ids as equal.
     */
    public static void mergeUnique(List target, List list) {
        if (target == null || list == null) {
            return;
        }
        for (Object listItem : list) {
            RoomState item = (RoomState) listItem;
            boolean contains = false;

            for (Object element : target) {
                if (element instanceof RoomState) {
                    RoomState compare = (RoomState) element;
                    if (TextUtils.equals(item.roomInfo.roomId, compare.roomInfo.roomId)) {
                        contains = true;
                        break;
                    }
                }
            }

            if (!contains) {
                target.add(item);
            }
        }
    }

    /**
     * Wraps entries of list as CardItems and appends them to target. A RoomState becomes a card of
     * the given type only if containsItem finds no card with the same roomId. An ArrayMap entry
     * always becomes a CARD_RECOMMEND card, with no duplicate check. Entries of any other type are
     * skipped.
     */
    public static void addItems(@NonNull List<CardItem<?>> target,
                                @NonNull List<RoomState> list,
                                @NonNull NewBaseCard.CardType type) {
        for (int i = 0, iSize = list.size(); i < iSize; i++) {
            Object item = list.get(i);
            if (item instanceof RoomState) {
                RoomState roomState = (RoomState) item;
                if (!containsItem(target, roomState)) {
                    CardItem.Builder builder = new CardItem.Builder<>();
                    builder.type = type;
                    builder.data = roomState;
                    target.add(new CardItem(builder));
                }
            } else if (item instanceof ArrayMap) {
                CardItem.Builder builder = new CardItem.Builder<>();
                builder.type = NewBaseCard.CardType.CARD_RECOMMEND;
                builder.data = item;
                target.add(new CardItem(builder));
            }
        }
    }


    /**
     * Linear scan that compares roomIds only against cards whose data is a RoomState; cards with
     * other data never match.
     */
    public static boolean containsItem(@NonNull List<CardItem<?>> target, @NonNull RoomState roomState) {
        for (int i = 0, iSize = target.size(); i < iSize; i++) {
            Object data = target.get(i).data;
            if (data instanceof RoomState) {
                RoomState compare = (RoomState) data;
                if (TextUtils.equals(roomState.roomInfo.roomId, compare.roomInfo.roomId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null array returns null rather than an empty list. If an element is not a JSON object,
     * getJSONObject throws, the loop stops and the rooms parsed before it are returned. For [ok,
     * ok, 5] that is two rooms.
     */
    public static List<RoomState> parseList(JSONArray array) {
        ArrayList<RoomState> list = null;
        if (array == null) {
            return null;
        }

        try {
            int length = array.length();
            list = new ArrayList<>(length);

            for (int i = 0; i < length; i++) {
                list.add(parseItem(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // keep what was parsed so far
        }
        return list;
    }

    /**
     * Builds the RoomState before the try, so a JSONException returns a partly filled object
     * instead of null. The room and user sections are read with getJSONObject and throw when
     * missing. Members and status use the opt variants, so their parsers receive null when those
     * keys are absent.
     */
    public static RoomState parseItem(JSONObject object) {
        if (object == null) {
            return null;
        }


        RoomState state = null;
        try {
            state = new RoomState();

            // If this required section is missing, the exception is thrown here and no later field
            // is set.
            RoomInfo roomInfo = RoomInfo.parse(object.getJSONObject(
                    DecoderHolder.decoder.decode(new byte[]{}, new byte[]{-100, -75})));
            //room info
            if (roomInfo != null) {
                state.roomInfo = roomInfo;
            }

            app.session4.RoomBean md = app.session4.RoomBean.fromJsonObject(object.getJSONObject(
                    DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})), 4);
            //user info
            state.userInfo = md;

            //members
            ArrayList<SimpleUserInfo> members = SimpleUserInfo.parse(
                    object.optJSONArray(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
            // The members and status fields are assigned as returned, even if the parser gave
            // null.
            state.members = members;

            StatusInfo statusInfo = StatusInfo.fromJson(object.optJSONObject(
                    DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
            state.status = statusInfo;

        } catch (JSONException e) {
            //do nothing here
        }
        return state;
    }
}
