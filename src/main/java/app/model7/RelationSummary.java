/*
 * Holds a user's relation counts and the two room-state lists of fans and followed users, built
 * from a JSON object plus lists parsed elsewhere. fromJson reads the counts and attaches the
 * lists. The Parcelable methods let it travel between Android components, writing and reading the
 * fields in one fixed order.
 */
package app.model7;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.json.JSONObject;

import codec.DecoderHolder;

public class RelationSummary implements Parcelable {

    public int fansCount;
    public int followingCount;
    public int friendCount;
    /** 1 while the server has more fans to page in. */
    public int moreFans;

    public List<RoomState> fans;
    public List<RoomState> following;

    public RelationSummary() {
    }

    /**
     * Each count is read with optInt under a key the decoder produces, so a missing or non-numeric
     * entry gives 0 instead of throwing. A null list argument leaves that field null; a non-null
     * one is stored by reference.
     */
    public static RelationSummary fromJson(
            List<RoomState> fans,
            List<RoomState> following,
            JSONObject jsonObject) {
        RelationSummary relationSummary = new RelationSummary();
        relationSummary.fansCount = jsonObject.optInt(
                DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        relationSummary.followingCount = jsonObject.optInt(
                DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        relationSummary.friendCount = jsonObject.optInt(
                DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        relationSummary.moreFans = jsonObject.optInt(
                DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));

        if (following != null) {
            relationSummary.following = following;
        }
        if (fans != null) {
            relationSummary.fans = fans;
        }
        return relationSummary;
    }

    /**
     * Called to write parcel.
     *
     * <p>it is used for serialization.</p>
     *
     * @param dest  dest parcel
     * @param flags flags
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly, or
        // every later field is read from the wrong bytes.
        dest.writeInt(fansCount);
        dest.writeInt(followingCount);
        dest.writeInt(friendCount);
        dest.writeInt(moreFans);
        // writeTypedList accepts a null list and createTypedArrayList then returns null, so a
        // summary with no fans or following round-trips with null lists.
        dest.writeTypedList(fans);
        dest.writeTypedList(following);
    }

    /**
     * Used for deserializing.
     * @param parcel parcel
     */
    public RelationSummary(Parcel parcel) {
        fansCount = parcel.readInt();
        followingCount = parcel.readInt();
        friendCount = parcel.readInt();
        moreFans = parcel.readInt();
        fans = parcel.createTypedArrayList(RoomState.CREATOR);
        following = parcel.createTypedArrayList(RoomState.CREATOR);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Parcelable.Creator<RelationSummary> CREATOR = new Creator() {
        @Override
        public RelationSummary createFromParcel(Parcel source) {
            return new RelationSummary(source);
        }

        @Override
        public RelationSummary[] newArray(int size) {
            return new RelationSummary[size];
        }
    };
}
