/*
 * Holds one message's fields (peer id, content, direction, type, state, timestamps, flags,
 * versions, uid and message id) and moves them across Android Parcels. The Parcel constructor
 * reads the fields in exactly the order writeToParcel writes them, so the two must change
 * together. toString builds a debug string from decoder-supplied labels and the field values.
 */
package app.dispatch3;

import android.os.Parcel;
import android.os.Parcelable;

import app.bridge.ViewUtils;
import app.util.crypto.StringDecoderHolder;
import codec.StringDecoder;

public class MessageInfo implements Parcelable {
    public int bizType;
    /**
     * String fields start empty rather than null only for the no-arg constructor; the Parcel
     * constructor overwrites them with whatever readString returns.
     */
    public String content = "";
    public int direction;
    public String extra1 = "";
    public int extraCode;
    public String extraData = "";
    public long extraTime;
    public int flag;
    public String messageId = "";
    public int miniVersion;
    public String sid = "";
    public int state;
    public long time;
    public int type;
    public String uid = "";
    public int version;
    /**
     * Android looks up this static to rebuild instances; one method delegates to the Parcel
     * constructor and the other only allocates an empty array of the given size.
     */
    public static final Creator<MessageInfo> CREATOR = new Creator<MessageInfo>() {
        @Override // android.os.Parcelable.Creator
        public MessageInfo createFromParcel(Parcel parcel) {
            return new MessageInfo(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public MessageInfo[] newArray(int i) {
            return new MessageInfo[i];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    public MessageInfo() {
    }

    /**
     * Reads must mirror writeToParcel field by field. For example, swapping the direction and type
     * reads here would give each field the other's int, because a Parcel stores no field names.
     */
    public MessageInfo(Parcel parcel) {
        this.sid = parcel.readString();
        this.content = parcel.readString();
        this.extraData = parcel.readString();
        this.direction = parcel.readInt();
        this.type = parcel.readInt();
        this.state = parcel.readInt();
        this.extraTime = parcel.readLong();
        this.time = parcel.readLong();
        this.flag = parcel.readInt();
        this.extraCode = parcel.readInt();
        this.version = parcel.readInt();
        this.miniVersion = parcel.readInt();
        this.extra1 = parcel.readString();
        this.uid = parcel.readString();
        this.messageId = parcel.readString();
        this.bizType = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // sid is written first and bizType last. MessageItem nests this whole layout inside its
        // own parcel, so changing the order here also breaks reading a MessageItem.
        parcel.writeString(this.sid);
        parcel.writeString(this.content);
        parcel.writeString(this.extraData);
        parcel.writeInt(this.direction);
        parcel.writeInt(this.type);
        parcel.writeInt(this.state);
        parcel.writeLong(this.extraTime);
        parcel.writeLong(this.time);
        parcel.writeInt(this.flag);
        parcel.writeInt(this.extraCode);
        parcel.writeInt(this.version);
        parcel.writeInt(this.miniVersion);
        parcel.writeString(this.extra1);
        parcel.writeString(this.uid);
        parcel.writeString(this.messageId);
        parcel.writeInt(this.bizType);
    }

    @Override
    public String toString() {
        // Each label comes from the shared decoder. String fields are closed with a quote and
        // numeric ones are not, and appendChars adds uid, a closing quote and a closing brace at
        // the end.
        StringBuilder builder = new StringBuilder();
        StringDecoder decoder = StringDecoderHolder.decoder;
        return ViewUtils.appendChars(builder.append(decoder.decode(new byte[]{}, new byte[]{})).append(this.messageId).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(this.sid).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(this.content).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(this.extraData).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(this.direction)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(this.type)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(this.state)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(this.extraTime)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(this.time)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(this.flag)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(this.extraCode)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(this.version)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(this.miniVersion)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(this.extra1).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})), this.uid, '\'', '}');
    }
}
