/*
 * Holds the state of one download (address, sizes, timing, paths, status, checksums and a list of
 * PairRecord items) plus PK game fields, and moves it between Android components as a Parcelable.
 * A Parcel has no field names, so writeToParcel and the Parcel constructor must handle the same
 * fields in the same order and with matching types. CREATOR uses that constructor to rebuild
 * objects. Only the fields in that sequence survive a parcel round trip; source, state, priority
 * and the PK fields come back at their defaults. toString builds text from some fields and each
 * item, using a shared decoder and an XOR step for separators.
 */
package app.model4;

import android.os.Parcel;
import android.os.Parcelable;

import app.analytics3.ParcelWriter;
import codec.StringDecoder;
import data.model.SourceInfo;
import codec.DecoderHolder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class DownloadInfo implements Parcelable {
    public String title;
    public long startTime;
    public long endTime;
    public long totalSize;
    public int width;
    public int height;

    public String url;
    public int type;
    public long downloadedSize;
    public float progress;
    public String savePath;
    /**
     * groupId and parentId default to -1 rather than 0; a parcelled copy keeps whatever value the
     * sender wrote.
     */
    public int groupId = -1;
    public SourceInfo source;
    public int parentId = -1;
    public String fileName;
    public int status = 0;
    public int retryCount = 0;
    public String mimeType;
    public String etag;
    public ItemInfo state;
    public String md5;
    public int errorCode;
    public boolean unzip;
    /**
     * priority is not parcelled, so a rebuilt copy always has 1 from this initializer whatever the
     * sender held, because field initializers run before the Parcel constructor body.
     */
    public int priority = 0x0001;
    /**
     * Starts as an empty list; the Parcel constructor replaces it with the list that readArrayList
     * returns, and setItems stores the given reference as is.
     */
    public ArrayList<PairRecord> items = new ArrayList<>();
    /** A PK game's punishment time (seconds), progress-effect mode (1 shows it) and result type. */
    public long punishTime;
    public int progressMode;
    public int resultType;
    /** The punishment gift and the current and highest score that a PK end message gives. */
    public ItemInfo punishGift;
    // The PK bounty that the battle panel shows (PkBattleView).
    public data.model.ItemInfo bounty;
    /**
     * curScore and maxScore, like the other PK fields above, are never written to or read from a
     * Parcel, so a rebuilt copy has them at 0.
     */
    public int curScore;
    public int maxScore;


    /**
     * Android calls createFromParcel to rebuild a DownloadInfo through the Parcel constructor and
     * newArray to allocate typed arrays; the raw Creator type makes both methods return Object.
     */
    public static final Creator<DownloadInfo> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new DownloadInfo(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes. Adding or moving a field on one side
     * without the other shifts every later read onto the wrong value.
     */
    public DownloadInfo(Parcel in) {
        title = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        totalSize = in.readLong();
        downloadedSize = in.readLong();
        url = in.readString();
        savePath = in.readString();
        groupId = in.readInt();
        // Passing PairRecord's class loader lets the list elements be unparcelled; this read pairs
        // with writeList in writeToParcel.
        items = in.readArrayList(PairRecord.class.getClassLoader());
        parentId = in.readInt();
        fileName = in.readString();
        type = in.readInt();
        status = in.readInt();
        retryCount = in.readInt();
        mimeType = in.readString();
        etag = in.readString();
        md5 = in.readString();
        width = in.readInt();
        height = in.readInt();
        errorCode = in.readInt();
        progress = in.readFloat();
        // unzip travels as an int; only 1 reads back as true, and any other value gives false.
        unzip = in.readInt() == 1;
    }

    public DownloadInfo() {
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setState(ItemInfo state) {
        this.state = state;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setWidth(int width) {
        this.width = width;

    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSource(SourceInfo source) {
        this.source = source;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    @Override
    public String toString() {
        // Joins title, endTime, totalSize, width and height with label strings from the shared
        // decoder, then appends each item's text followed by a one-byte separator; startTime, url
        // and the other fields are left out.
        byte[] dohR = {};
        byte[] mpR = {};
        byte[] mp2R = {};
        final StringDecoder decoder = DecoderHolder.instance;
        String s = "";
        final String stringBuffer = decoder.decode(dohR, mpR) + title
                + decoder.decode(mpR, dohR) + endTime
                + decoder.decode(mp2R, dohR) + totalSize
                + decoder.decode(dohR, mpR) + width
                + decoder.decode(mp2R, dohR) + height;

        for (int i = 0; i < items.size(); i++) {
            // The separator bytes are recreated for every item, so the XOR below always starts
            // from the same byte; if the arrays were shared across items, every second item would
            // get the original byte back because a second XOR cancels the first.
            byte[] doh = {(byte) 206};
            byte[] mp = {(byte) 245, (byte) 8};

            s = s + items.get(i).toString();
            // XOR the separator bytes with the key
            for (int i1 = 0; i1 < doh.length; i1++) {
                // Arguments are evaluated left to right, so from gets i1, and i1++ also passes i1
                // before incrementing; i1-- undoes the increment. With doh of length 1,
                // onReplace(doh, mp, 0, 0) runs once, i1 goes 1 then 0, the loop makes it 1 and
                // stops, so only mp[0] is used.
                onReplace(doh, mp, i1, i1++);
                i1--;
            }
            // The transformed byte is decoded as UTF-8 and appended after the item's text.
            s = s + new String(doh, StandardCharsets.UTF_8);
        }
        return stringBuffer + s;
    }

    // XORs one byte of c with one byte of key.
    private static void onReplace(byte[] c, byte[] key, long from, long to) {
        // The indices arrive as longs and are cast to int; an index past the end of either array
        // throws ArrayIndexOutOfBoundsException.
        c[(int) from] = (byte) (c[(int) from] ^ key[(int) to]);
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each value must match the read at the same position in the Parcel constructor. The longs
        // and ints go through ParcelWriter and are read back with readLong and readInt, so
        // ParcelWriter must write them in that form.
        dest.writeString(title);
        ParcelWriter.writeLong(dest, startTime);
        ParcelWriter.writeLong(dest, endTime);
        ParcelWriter.writeLong(dest, totalSize);
        ParcelWriter.writeLong(dest, downloadedSize);
        dest.writeString(url);
        dest.writeString(savePath);
        ParcelWriter.writeInt(dest, groupId);
        dest.writeList(items);
        ParcelWriter.writeInt(dest, parentId);
        dest.writeString(fileName);
        ParcelWriter.writeInt(dest, type);
        ParcelWriter.writeInt(dest, status);
        ParcelWriter.writeInt(dest, retryCount);
        dest.writeString(mimeType);
        dest.writeString(etag);
        dest.writeString(md5);
        ParcelWriter.writeInt(dest, width);
        ParcelWriter.writeInt(dest, height);
        ParcelWriter.writeInt(dest, errorCode);
        Float progressValue = progress;
        // progress fills the float slot that the constructor reads with readFloat, between
        // errorCode and the unzip flag.
        dest.writeFloat(progressValue != null ? progressValue : 0f);
        // The boolean is stored as 1 or 0 because the constructor compares the int with 1.
        ParcelWriter.writeInt(dest, unzip ? 1 : 0);
    }

    public void setItems(ArrayList<PairRecord> items) {
        this.items = items;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

}
