/*
 * Completes the timing record for one URL and, when DownloadRecords.listener is set, dispatches
 * its fields and derived durations as an analytics event. The record is removed from the shared
 * map before the listener check, so it is discarded even when nothing is sent. A URL with no
 * record, because it was never started or was already reported, does nothing.
 */
package app.download2;

import app.analytics.EventTracker;

import java.util.Map;

public class DownloadReportTask implements Runnable {

    public final String url;
    public final long endTime;
    public final boolean success;
    public final long fileSize;

    public DownloadReportTask(String url, long endTime, boolean success, long fileSize) {
        this.url = url;
        this.endTime = endTime;
        this.success = success;
        this.fileSize = fileSize;
    }

    @Override
    public void run() {
        Map<String, DownloadRecords.DownloadRecord> records = DownloadRecords.records;

        DownloadRecords.DownloadRecord record = records.remove(this.url);
        if (record == null) {
            return;
        }

        record.endTime = this.endTime;
        // result is 1 on success and 2 on failure.
        record.result = success ? 1 : 2;
        // Integer division by 1024 truncates; for example, 5000 bytes become 4.
        record.size = this.fileSize / 1024;

        if (DownloadRecords.listener == null) {
            return;
        }

        EventTracker event = EventTracker.create("kewl_download");
        event.putString("url", record.url);
        event.putString("res_type", record.resType);
        event.putString("tag", record.tag);
        // strategy is always sent as an empty string.
        event.putString("strategy", "");

        long size = record.size;
        event.values.put("size", size);

        long startTime = record.startTime;
        event.values.put("start_time", startTime);

        long endTime = record.endTime;
        event.values.put("end_time", endTime);

        // If EndTimeUpdateTask never ran for this URL, startTime is still 0. Then wait_time is
        // -requestTime and download_time equals endTime itself.
        long waitTime = record.startTime - record.requestTime;
        event.values.put("wait_time", waitTime);

        long downloadTime = record.endTime - record.startTime;
        event.values.put("download_time", downloadTime);

        long totalTime = record.endTime - record.requestTime;
        event.values.put("total_time", totalTime);

        int result = record.result;
        event.values.put("result", result);

        event.dispatch();
    }

}
