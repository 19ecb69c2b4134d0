package app.report.ui;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * What the report screen reports: the kind of target (a user, a room, a moment, a legion...), its id and owner,
 * the name and picture it shows, the extra id shown under them (a room number, a message, a legion) and where the
 * report comes from. Built from a Builder, whose field names differ from caller to caller; each name fills one
 * field of the request.
 */
public class ReportRequest implements Parcelable {

    public int targetType;
    public int reportType;
    public String targetId;
    public String ownerId;
    public String detailText;
    public String imageUrl;
    public String extraText;
    public int level;

    public ReportRequest(Builder builder) {
        this.targetType = first(builder.targetType, builder.target, builder.reportTarget);
        this.reportType = first(builder.reportType, builder.type, builder.source, builder.sourceType,
                builder.reportId, builder.targetCategory);
        this.targetId = first(builder.targetId, builder.userId, builder.reportedUid, builder.roomId, builder.pid);
        this.ownerId = first(builder.ownerId, builder.toId);
        this.detailText = first(builder.displayName, builder.targetName, builder.name, builder.desc,
                builder.roomName, builder.filePath);
        this.imageUrl = first(builder.iconUrl, builder.icon, builder.cover, builder.fileUrl, builder.targetAddress);
        this.extraText = first(builder.extra, builder.legionId, builder.roomNumber, builder.targetExtra,
                builder.messageUid, builder.content, builder.adid);
        this.level = builder.level;
    }

    public ReportRequest(Parcel in) {
        targetType = in.readInt();
        reportType = in.readInt();
        targetId = in.readString();
        ownerId = in.readString();
        detailText = in.readString();
        imageUrl = in.readString();
        extraText = in.readString();
        level = in.readInt();
    }

    private static int first(int... values) {
        for (int value : values) {
            if (value != 0) {
                return value;
            }
        }
        return 0;
    }

    private static String first(String... values) {
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(targetType);
        out.writeInt(reportType);
        out.writeString(targetId);
        out.writeString(ownerId);
        out.writeString(detailText);
        out.writeString(imageUrl);
        out.writeString(extraText);
        out.writeInt(level);
    }

    public static final Creator<ReportRequest> CREATOR = new Creator<ReportRequest>() {
        @Override
        public ReportRequest createFromParcel(Parcel source) {
            return new ReportRequest(source);
        }

        @Override
        public ReportRequest[] newArray(int size) {
            return new ReportRequest[size];
        }
    };

    /** What is reported. */
    public enum ReportTarget {
        USER(1),
        ROOM(2),
        MOMENT(3),
        MOMENT_COMMENT(4),
        LEGION(5),
        LEGION_MESSAGE(6);

        public final int value;

        ReportTarget(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Where the report is made from. */
    public enum ReportType {
        ROOM(1),
        OTHER_ROOM(2),
        OTHER_NOT_ROOM(3),
        LETTER(4),
        LEGION_MESSAGE(5);

        public final int value;

        ReportType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** The fields callers fill, under each caller's names. */
    public static class Builder {
        /* kind of target */
        public int targetType;
        public int target;
        public int reportTarget;
        /* where the report comes from */
        public int reportType;
        public int type;
        public int source;
        public int sourceType;
        public int reportId;
        public int targetCategory;
        /* the target's id and owner */
        public String targetId;
        public String userId;
        public String reportedUid;
        public String roomId;
        public String pid;
        public String ownerId;
        public String toId;
        /* the name and picture shown */
        public String displayName;
        public String targetName;
        public String name;
        public String desc;
        public String roomName;
        public String filePath;
        public String iconUrl;
        public String icon;
        public String cover;
        public String fileUrl;
        public String targetAddress;
        /* the extra id shown under them */
        public String extra;
        public String legionId;
        public String roomNumber;
        public String targetExtra;
        public String messageUid;
        public String content;
        public String adid;
        public int level;
    }

    public static class ReportRequestBuilder extends Builder {
    }
}
