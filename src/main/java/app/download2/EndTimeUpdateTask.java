/*
 * Stamps the start time onto the timing record that StartRecordTask created for a URL, and does
 * nothing if there is no such record. The record stays in the map so that DownloadReportTask can
 * later complete it.
 */
package app.download2;

import java.util.Map;

public class EndTimeUpdateTask implements Runnable {

    public final String url;
    public final long startTime;

    public EndTimeUpdateTask(String url, long startTime) {
        this.url = url;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        Map<String, DownloadRecords.DownloadRecord> records = DownloadRecords.records;

        DownloadRecords.DownloadRecord record = records.get(this.url);
        if (record == null) {
            return;
        }

        record.startTime = this.startTime;
    }

}
