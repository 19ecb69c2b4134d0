/*
 * Begins timing for a URL by storing a fresh DownloadRecord with its resource type, tag and
 * request time in DownloadRecords.records. The record's startTime and endTime stay 0 until the
 * later tasks set them.
 */
package app.download2;

public class StartRecordTask implements Runnable {

    public final String url;
    public final String resType;
    public final String tag;
    public final long requestTime;

    public StartRecordTask(String url, String resType, String tag, long requestTime) {
        this.url = url;
        this.resType = resType;
        this.tag = tag;
        this.requestTime = requestTime;
    }

    @Override
    public void run() {
        DownloadRecords.DownloadRecord model = new DownloadRecords.DownloadRecord();
        model.url = this.url;
        model.resType = this.resType;
        model.tag = this.tag;
        model.requestTime = this.requestTime;

        // A second start for the same URL replaces the earlier record, discarding any start time
        // already stamped on it.
        DownloadRecords.records.put(this.url, model);
    }

}
