/*
 * Holds one download record as plain public fields and moves it to and from a database row using
 * fixed column names ("download_url", "local_path" and so on). A record is made either from a
 * builder, which supplies URL, local path, file type and file id, or from a Cursor row.
 * toContentValues writes it back under the same column names. Two records are equal when they have
 * the same non-null URL.
 */
package app.download2;

import android.content.ContentValues;
import android.database.Cursor;

public class DownloadInfo2 {
    public long createTime;
    public String fileId;
    public String fileType;
    public String localPath;
    public String spareStr1;
    public String spareStr2;
    public String url;
    /**
     * Zero for builder-made records. toContentValues never writes this field; it writes the
     * current time instead, so the stored value is always the time of the last write.
     */
    public long updateTime;
    public int spareInt1;
    public long spareLong1;
    public boolean spareBoolean1;
    public boolean spareBoolean2;

    /**
     * Copies only the four builder fields. createTime becomes the current time, and updateTime and
     * every spare field start at zero, false or null.
     */
    public DownloadInfo2(DownloadInfoBuilder downloadInfoBuilder) {
        this.url = downloadInfoBuilder.url;
        this.localPath = downloadInfoBuilder.localPath;
        this.createTime = System.currentTimeMillis();
        this.updateTime = 0;
        this.fileType = downloadInfoBuilder.fileType;
        this.fileId = downloadInfoBuilder.fileId;
        this.spareStr1 = null;
        this.spareStr2 = null;
        this.spareBoolean1 = false;
        this.spareBoolean2 = false;
        this.spareInt1 = 0;
        this.spareLong1 = 0;
    }

    public static class DownloadInfoBuilder {
        public String fileId;
        public String fileType;
        public String localPath;
        public String url;

        public DownloadInfoBuilder(String str) {
            this.url = str;
        }
    }

    /**
     * Booleans are stored as 1 or 0 because ContentValues columns here are integer-typed. The
     * Cursor constructor reads them back as non-zero means true.
     */
    public synchronized ContentValues toContentValues() {
        ContentValues contentValues;

        contentValues = new ContentValues();
        contentValues.put("download_url", this.url);
        contentValues.put("local_path", this.localPath);
        contentValues.put("file_type", this.fileType);
        contentValues.put("file_id", this.fileId);
        contentValues.put("create_time", this.createTime);
        // The current time is stamped here, not the updateTime field. FileShrinker's age checks
        // therefore measure time since the row was last written.
        contentValues.put("update_time", System.currentTimeMillis());
        contentValues.put("spare_str1", this.spareStr1);
        contentValues.put("spare_str2", this.spareStr2);
        contentValues.put("spare_boolean1", Integer.valueOf(this.spareBoolean1 ? 1 : 0));
        contentValues.put("spare_boolean2", Integer.valueOf(this.spareBoolean2 ? 1 : 0));
        contentValues.put("spare_int1", Integer.valueOf(this.spareInt1));
        contentValues.put("spare_long1", Long.valueOf(this.spareLong1));

        return contentValues;
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = false;
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DownloadInfo2)) {
            return false;
        }
        DownloadInfo2 downloadInfo2 = (DownloadInfo2) obj;
        if (this.url != null && this.url.equals(downloadInfo2.url)) {
            z = true;
        }
        return z;
    }

    /**
     * The cursor must already sit on a row, since columns are looked up by name. A stored
     * createTime of 0 is replaced with the current time, so a loaded record never reports zero.
     */
    public DownloadInfo2(Cursor cursor) {
        this.url = cursor.getString(cursor.getColumnIndex("download_url"));
        this.localPath = cursor.getString(cursor.getColumnIndex("local_path"));
        this.fileType = cursor.getString(cursor.getColumnIndex("file_type"));
        this.fileId = cursor.getString(cursor.getColumnIndex("file_id"));
        this.createTime = cursor.getLong(cursor.getColumnIndex("create_time"));
        if (this.createTime == 0) {
            this.createTime = System.currentTimeMillis();
        }
        this.updateTime = cursor.getLong(cursor.getColumnIndex("update_time"));
        this.spareStr1 = cursor.getString(cursor.getColumnIndex("spare_str1"));
        this.spareStr2 = cursor.getString(cursor.getColumnIndex("spare_str2"));
        this.spareBoolean1 = cursor.getInt(cursor.getColumnIndex("spare_boolean1")) != 0;
        this.spareBoolean2 = cursor.getInt(cursor.getColumnIndex("spare_boolean2")) != 0;
        this.spareInt1 = cursor.getInt(cursor.getColumnIndex("spare_int1"));
        this.spareLong1 = cursor.getLong(cursor.getColumnIndex("spare_long1"));
    }
}
