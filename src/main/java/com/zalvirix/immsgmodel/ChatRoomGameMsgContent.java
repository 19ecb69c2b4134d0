/*
 * Chat-room game message registered under the route chat:roomgamemsg. The String constructor
 * parses a JSON payload into action, room id, game id, game pool, bet, round id and a ranking
 * list. Each field is read with an opt getter, so missing keys give empty strings or 0. RankItem
 * is a parcelable ranking row built by fromJson. Parceling carries only action, room id, game id,
 * round id and bet, in that order.
 */
package com.zalvirix.immsgmodel;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import codec.StringDecoder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.whisper.annotation.Route;

import codec.DecoderHolder;

@Route("chat:roomgamemsg")
@SuppressLint("ParcelCreator")
public class ChatRoomGameMsgContent extends AbsBaseMsgContent {

    private String mAction;
    private String mRoomId;
    private String mGameId;
    private String mGameRoundId;
    /**
     * Stays null when the payload has no ranking array.
     */
    private List<RankItem> mRankList;
    private long mBet;
    private long mGamePool;

    /**
     * Matches the single-String constructor shape that getTargetObject calls by reflection.
     */
    public ChatRoomGameMsgContent(String json) {
        assign(this, json);
    }

    /**
     * Fills the given object from the JSON text. Only the initial parse can throw JSONException
     * here, so bad input leaves every field at its default: null strings and list, zero longs.
     */
    private void assign(ChatRoomGameMsgContent content, String json) {
        byte[] firstKey = {};
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(firstKey, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});

        try {
            JSONObject jsonObject = new JSONObject(json);
            String action = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            content.setAction(action);

            String room_id = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            content.setRoomId(room_id);

            String game_id = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            content.setGameId(game_id);

            // optLong gives 0 when the key is absent or the value is not numeric.
            content.setGamePool(jsonObject.optLong(decoder.decode(new byte[]{}, new byte[]{})));
            content.setBet(jsonObject.optLong(decoder.decode(new byte[]{}, new byte[]{})));

            String gameRoundId = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            content.setGameRoundId(gameRoundId);

            JSONArray rankListJson = jsonObject.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
            // Without the array, mRankList keeps its current value, which is null for a new
            // object.
            if (rankListJson != null) {
                List<RankItem> rankItemList = new ArrayList<>();
                for (int i = 0; i < rankListJson.length(); i++) {
                    // A non-object entry makes optJSONObject return null, and fromJson then
                    // returns null, so the list can hold null entries at those positions.
                    RankItem rankItem = RankItem.fromJson(rankListJson.optJSONObject(i));
                    rankItemList.add(rankItem);
                }
                content.setRankList(rankItemList);
            }

        } catch (JSONException exception) {
            // XOR-decodes the obfuscated text with the repeating mask
            byte[] tagBytes = {};
            byte[] tagMask = {68, 5};
            int length = tagBytes.length;
            int maskLength = tagMask.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= maskLength) {
                    j = 0;
                }
                tagBytes[i] ^= tagMask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(tagBytes, charset);
            exception.getMessage();
        }
    }

    public String getAction() {
        return mAction;
    }

    public void setAction(String action) {
        this.mAction = action;
    }

    public String getRoomId() {
        return mRoomId;
    }

    public void setRoomId(String roomId) {
        this.mRoomId = roomId;
    }

    public String getGameId() {
        return mGameId;
    }

    public void setGameId(String gameId) {
        this.mGameId = gameId;
    }

    public long getBet() {
        return mBet;
    }

    public void setBet(long bet) {
        this.mBet = bet;
    }

    public long getGamePool() {
        return mGamePool;
    }

    public void setGamePool(long gamePool) {
        this.mGamePool = gamePool;
    }

    public String getGameRoundId() {
        return mGameRoundId;
    }

    public void setGameRoundId(String gameRoundId) {
        this.mGameRoundId = gameRoundId;
    }

    public List<RankItem> getRankList() {
        return mRankList;
    }

    public void setRankList(List<RankItem> rankList) {
        this.mRankList = rankList;
    }

    public static class RankItem implements Parcelable {
        public int rank;
        public String nickname;
        public int score;
        public String avatar;
        public int level;
        public String uid;
        public int gender;
        public int flag;

        public static RankItem fromJson(JSONObject jsonObject) {
            // Returns null for a null object; otherwise every field is read with opt getters, so
            // missing keys give 0 or empty strings.
            if (jsonObject == null) return null;
            RankItem rankItem = new RankItem();
            byte[] rankKey = {};
            StringDecoder decoder = DecoderHolder.decoder;
            rankItem.rank = jsonObject.optInt(decoder.decode(rankKey, new byte[]{}));
            rankItem.score = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            rankItem.nickname = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            rankItem.avatar = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            rankItem.level = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            rankItem.uid = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            rankItem.gender = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            rankItem.flag = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            return rankItem;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order must match RankItem(Parcel): rank, nickname, score, avatar, level, uid,
            // gender, flag.
            dest.writeInt(rank);
            dest.writeString(nickname);
            dest.writeInt(score);
            dest.writeString(avatar);
            dest.writeInt(level);
            dest.writeString(uid);
            dest.writeInt(gender);
            dest.writeInt(flag);
        }

        public RankItem() {
        }

        public RankItem(Parcel in) {
            // Reads in exactly the order that writeToParcel writes.
            rank = in.readInt();
            nickname = in.readString();
            score = in.readInt();
            avatar = in.readString();
            level = in.readInt();
            uid = in.readString();
            gender = in.readInt();
            flag = in.readInt();
        }

        public static final Creator<RankItem> CREATOR = new Creator<RankItem>() {
            @Override
            public RankItem createFromParcel(Parcel in) {
                return new RankItem(in);
            }

            @Override
            public RankItem[] newArray(int size) {
                return new RankItem[size];
            }
        };
    }

    public static final Creator<ChatRoomGameMsgContent> CREATOR = new Creator<ChatRoomGameMsgContent>() {
        @Override
        public ChatRoomGameMsgContent createFromParcel(Parcel in) {
            return new ChatRoomGameMsgContent(in);
        }

        @Override
        public ChatRoomGameMsgContent[] newArray(int size) {
            return new ChatRoomGameMsgContent[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only these five fields, and the Parcel constructor reads the same five in the
        // same order. Game pool, ranking list and common data are not carried across the parcel.
        dest.writeString(mAction);
        dest.writeString(mRoomId);
        dest.writeString(mGameId);
        dest.writeString(mGameRoundId);
        dest.writeLong(mBet);
    }

    public ChatRoomGameMsgContent(Parcel in) {
        // Mirror of writeToParcel; in an object built this way mGamePool stays 0 and mRankList
        // stays null.
        mAction = in.readString();
        mRoomId = in.readString();
        mGameId = in.readString();
        mGameRoundId = in.readString();
        mBet = in.readLong();
    }
}
