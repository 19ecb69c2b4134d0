/*
 * Holds the mutable state of one download: URL, target path, byte counts, status codes and its
 * DownloadInfo settings, convertible to and from a database row. One constructor takes caller
 * input. The other reads a Cursor row whose column names match the keys toContentValues writes,
 * and rebuilds the DownloadInfo through its builder. DownloadManager keys its map by downloadUrl
 * and sets downloadStatus to 1 when it queues the request.
 */
package app.download2;

import android.content.ContentValues;
import android.database.Cursor;

public class DownloadRequest{

    /**
     * -1 means the request has no row id yet. toContentValues then omits _id, so the database can
     * assign one.
     */
    public long id = -1;
    public String downloadUrl;

    public String path;
    /**
     * Both sizes start at 0, and getProgress reports 0 until totalSize is nonzero.
     */
    public long totalSize = 0;
    public long downloadSize = 0;
    public int downloadStatus = 0;
    public int unzipStatus = 0;
    public boolean unzip;
    public int retryCount;
    public int errorCode;
    public DownloadInfo downloadInfo;

    public DownloadStateListener listener;
    public long updateTime;

    /**
     * Writes path into the given DownloadInfo and copies its unzip flag, so a null downloadInfo
     * throws NullPointerException.
     */
    public DownloadRequest(String downloadUrl, String path, DownloadInfo downloadInfo){
        this.downloadUrl = downloadUrl;
        this.path = path;
        this.downloadInfo = downloadInfo;
        this.unzip = downloadInfo.unzip;
        downloadInfo.path = path;
    }

    /**
     * Gives a percentage: downloadSize 250 of totalSize 1000 gives 25.0. The result is clamped to
     * 0..100, so 1200 of 1000 reports 100. A totalSize of 0 returns 0 before any division.
     */
    public float getProgress(){
        if (totalSize != 0){
            float progress = (downloadSize * 1.0f/ totalSize)*100;
            progress = Math.min(100,Math.max(progress, 0));
            return progress;
        }
        return 0;
    }

    public boolean isFinished(){
        // Status 5 counts as finished, and so does unzipStatus 2, which UnzipFailureCallback sets
        // when unzipping fails.
        return downloadStatus == 5 || unzipStatus == 2;
    }

    public boolean canUnzip(){
        // Requires downloadStatus 4. When unzip is false, that alone is enough; when unzip is
        // true, unzipStatus must also be 1.
        return downloadStatus == 4 && (!unzip || (unzip && unzipStatus == 1));
    }

    /**
     * Locks the request while copying it. Booleans become 1 or 0, download_url is taken from
     * downloadInfo rather than this.downloadUrl, and updateTime is refreshed as a side effect.
     */
    public synchronized ContentValues toContentValues(){
        ContentValues values = new ContentValues();
        if (id!=-1)
            values.put("_id",id);
        values.put("download_url",downloadInfo.downloadUrl);
        values.put("path",path);
        values.put("output_dir",downloadInfo.outputDir);
        values.put("file_type",downloadInfo.type);
        values.put("file_id",downloadInfo.id);
        values.put("delzip",downloadInfo.delZip?1:0);
        values.put("priority",downloadInfo.priority);
        values.put("bqme",downloadInfo.bqmeFlag?1:0);
        values.put("total_size",totalSize);
        values.put("download_size",downloadSize);
        values.put("status",downloadStatus);
        values.put("unzip_status",unzipStatus);
        values.put("create_time",downloadInfo.createTime);
        // The assignment stamps updateTime each time values are built, so the in-memory field
        // matches what is written.
        values.put("update_time",updateTime=System.currentTimeMillis());

        values.put("error_code",errorCode);
        values.put("retry_total",downloadInfo.retryTotal);
        values.put("remarks",downloadInfo.remarks);
        values.put("ext_storage",downloadInfo.extStorage?1:0);
        values.put("unzip",downloadInfo.unzip?1:0);
        //备用字段
        values.put("spare_str1",downloadInfo.spareStr1);
        // spare_str2 is always written as null.
        values.put("spare_str2",(String) null);
        values.put("spare_boolean1",downloadInfo.spareBool1?1:0);
        values.put("spare_boolean2",downloadInfo.spareBool2?1:0);
        values.put("spare_int1",downloadInfo.spareInt1);
        values.put("spare_long1",downloadInfo.spareLong1);
        return values;
    }

    @Override
    public String toString() {
        return "DownloadRequest{" +
                "mId=" + id +
                ", mDownLoadUrl='" + downloadUrl + '\'' +
                ", mPath='" + path + '\'' +
                ", mTotalSize=" + totalSize +
                ", mDownloadSize=" + downloadSize +
                ", mDownloadStatus=" + downloadStatus +
                ", mUnzip=" + unzip +
                ", mUnZipStatus=" + unzipStatus +
                ", mRetryCount=" + retryCount +
                ", mErrorCode=" + errorCode +
                ", mDownloadInfo=" + downloadInfo +
                ", mUpdateTime=" + updateTime +
                '}';
    }

    /**
     * The cursor must already point at a row; DownloadManager calls this once per row after
     * moveToFirst or moveToNext.
     */
    public DownloadRequest(Cursor cursor){
        id = cursor.getLong(cursor.getColumnIndex("_id"));
        downloadUrl = cursor.getString(cursor.getColumnIndex("download_url"));
        path = cursor.getString(cursor.getColumnIndex("path"));
        String outputDir = cursor.getString(cursor.getColumnIndex("output_dir"));
        String type = cursor.getString(cursor.getColumnIndex("file_type"));
        String fileId = cursor.getString(cursor.getColumnIndex("file_id"));
        totalSize = cursor.getLong(cursor.getColumnIndex("total_size"));
        downloadSize = cursor.getLong(cursor.getColumnIndex("download_size"));
        downloadStatus = cursor.getInt(cursor.getColumnIndex("status"));
        unzipStatus = cursor.getInt(cursor.getColumnIndex("unzip_status"));
        // A stored create_time of 0 becomes the current time, and any nonzero value is kept.
        long createTime = cursor.getLong(cursor.getColumnIndex("create_time"))==0?System.currentTimeMillis():cursor.getLong(cursor.getColumnIndex("create_time"));
        updateTime = cursor.getLong(cursor.getColumnIndex("update_time"));
        String remarks = cursor.getString(cursor.getColumnIndex("remarks"));
        errorCode = cursor.getInt(cursor.getColumnIndex("error_code"));
        int retryTotal = cursor.getInt(cursor.getColumnIndex("retry_total"));
        int delzip = cursor.getInt(cursor.getColumnIndex("delzip"));
        boolean isDelZip = delzip != 0;
        // Set on this request and also passed to the builder, so both hold the same flag.
        unzip = cursor.getInt(cursor.getColumnIndex("unzip"))!=0;
        int bqme = cursor.getInt(cursor.getColumnIndex("bqme"));
        boolean isBqme = bqme!=0;
        int priority = cursor.getInt(cursor.getColumnIndex("priority"));
        int extStorage = cursor.getInt(cursor.getColumnIndex("ext_storage"));
        boolean isExtStorage = extStorage != 0;
        //备用字段
        String spareStr1 = cursor.getString(cursor.getColumnIndex("spare_str1"));
        String spareStr2 = cursor.getString(cursor.getColumnIndex("spare_str2"));
        int spareBool1 = cursor.getInt(cursor.getColumnIndex("spare_boolean1"));
        boolean isSpareBoll1 = spareBool1 != 0;
        int spareBool2 = cursor.getInt(cursor.getColumnIndex("spare_boolean2"));
        boolean isSpareBoll2 = spareBool2 != 0;
        int spareInt1 = cursor.getInt(cursor.getColumnIndex("spare_int1"));
        long spareLong1 = cursor.getLong(cursor.getColumnIndex("spare_long1"));
        // The builder starts with its defaults, but retryTotal, priority and delZip are all
        // overwritten from the row, so stored values win even when they are 0.
        DownloadInfo.DownloadInfoBuilder downloadInfoBuilder = new DownloadInfo.DownloadInfoBuilder(downloadUrl);
        downloadInfoBuilder.path = path;
        downloadInfoBuilder.outputDir = outputDir;
        downloadInfoBuilder.extStorage = isExtStorage;
        downloadInfoBuilder.bqmeFlag = isBqme;
        downloadInfoBuilder.id = fileId;
        downloadInfoBuilder.priority = priority;
        downloadInfoBuilder.delZip = isDelZip;
        downloadInfoBuilder.type = type;
        downloadInfoBuilder.createTime = createTime;
        downloadInfoBuilder.retryTotal = retryTotal;
        downloadInfoBuilder.unzip = unzip;
        downloadInfoBuilder.remarks = remarks;
        downloadInfoBuilder.spareStr1 = spareStr1;
        downloadInfoBuilder.spareStr2 = spareStr2;
        downloadInfoBuilder.spareBool1 = isSpareBoll1;
        downloadInfoBuilder.spareBool2 = isSpareBoll2;
        downloadInfoBuilder.spareInt1 = spareInt1;
        downloadInfoBuilder.spareLong1 = spareLong1;
        downloadInfo = new DownloadInfo(downloadInfoBuilder);
    }
}
