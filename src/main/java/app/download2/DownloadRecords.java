/*
 * Keeps one timing record per URL in a static map. StartRecordTask creates a record,
 * EndTimeUpdateTask sets its startTime, and DownloadReportTask removes it and reports it. The
 * static listener is only null-checked: the report and URL-use tasks stop early when it is null.
 */
package app.download2;

import java.util.HashMap;
import java.util.Map;

public final class DownloadRecords {

    public static final Map<String, DownloadRecord> records = new HashMap<>();
    public static DownloadStatsListener listener;

    public interface DownloadStatsListener {
    }

    public static final class DownloadRecord {
        public String url = "";
        public String resType = "";
        public String tag = "";
        public long size;
        public long requestTime;
        public long startTime;
        public long endTime;
        public int result;

        /**
         * The durations are derived from the three timestamps. For example, requestTime 1000,
         * startTime 1500 and endTime 4000 give a wait of 500, a download of 2500 and a total of
         * 3000.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "type='" + this.resType + '\'' +
                    ", tag='" + this.tag + '\'' +
                    ", url='" + this.url + '\'' +
                    ", wait_time=" + (this.startTime - this.requestTime) +
                    ", download_time=" + (this.endTime - this.startTime) +
                    ", total_time=" + (this.endTime - this.requestTime) +
                    ", result=" + this.result +
                    '}';
        }

    }

}
