/*
 * Holds one download's settings as public mutable fields, copied from a DownloadInfoBuilder. When
 * the caller leaves a builder field untouched, the builder's defaults apply: three retries,
 * priority 1 and delZip true. DownloadRequest builds one either from caller input or from a stored
 * row, and writes its own path into it. DownloadRequest.toContentValues later writes these fields
 * back out as columns.
 */
package app.download2;

public class DownloadInfo {
    public String downloadUrl;
    public String path;
    public String remarks;
    public long createTime;
    public String type;
    public String id;
    public int retryTotal;
    public boolean unzip;
    public boolean delZip;
    public boolean bqmeFlag;
    public int priority;
    public boolean extStorage;
    public String outputDir;

    //备用字段
    public String spareStr1;
    public boolean spareBool1;
    public boolean spareBool2;
    public int spareInt1;
    public long spareLong1;

    public DownloadInfo(DownloadInfoBuilder builder){
        this.downloadUrl=builder.url;
        this.path=builder.path;
        this.retryTotal=builder.retryTotal;
        // A createTime of 0 is the builder's value when it is left unset, and it is replaced by
        // the current wall-clock millis. For example, builder createTime 0 gives
        // System.currentTimeMillis(), while 1500 stays 1500, so the stored time is never 0.
        this.createTime=builder.createTime==0?System.currentTimeMillis():builder.createTime;
        this.remarks=builder.remarks;
        this.unzip=builder.unzip;
        this.priority=builder.priority;
        this.type=builder.type;
        this.id=builder.id;
        this.delZip=builder.delZip;
        this.bqmeFlag=builder.bqmeFlag;
        this.extStorage=builder.extStorage;
        this.outputDir=builder.outputDir;
        this.spareStr1=builder.spareStr1;
        this.spareBool1=builder.spareBool1;
        this.spareBool2=builder.spareBool2;
        this.spareInt1=builder.spareInt1;
        this.spareLong1=builder.spareLong1;
    }

    /**
     * Leaves out the spare fields, and prints downloadUrl under the key downLoadUrl.
     */
    @Override
    public String toString() {
        return "DownloadInfo{" +
                "downLoadUrl='" + downloadUrl + '\'' +
                ", path='" + path + '\'' +
                ", retryTotal=" + retryTotal +
                ", createTime=" + createTime +
                ", remarks='" + remarks + '\'' +
                ", unzip=" + unzip +
                ", delZip=" + delZip+
                ", priority=" + priority +
                ", type='" + type + '\'' +
                ", id='" + id + '\'' +
                ", bqme=" + bqmeFlag +
                ", extStorage=" + extStorage +
                ", outputDir='" + outputDir + '\'' +
                '}';
    }


    /**
     * Only the URL goes through the constructor; every other field is assigned directly before new
     * DownloadInfo(builder). spareStr2 exists only here, and DownloadInfo has no field that
     * receives it.
     */
    public static class DownloadInfoBuilder{
        public String url;
        public String path;
        /**
         * Default retry total of 3 unless the caller or a stored row overrides it.
         */
        public int retryTotal = 3;
        public long createTime;
        public String remarks;
        public boolean unzip;
        /**
         * Default priority 1. DownloadManager sends only priority 3 to its high-priority pool, so
         * a request left at this default runs on the normal pool.
         */
        public int priority = 1;
        public String type;
        public String id;
        public boolean delZip = true;
        public boolean bqmeFlag;
        public boolean extStorage;
        public String outputDir;
        public String spareStr1;
        public String spareStr2;
        public boolean spareBool1;
        public boolean spareBool2;
        public int spareInt1;
        public long spareLong1;


        public DownloadInfoBuilder(String downloadUrl){
            this.url = downloadUrl;
        }

    }
}
