/*
 * Runs one HTTP download request into a local file, with retries and optional resume, and saves
 * progress through DownloadManager2.downloadDao while reporting to the listener. execute checks
 * the request and marks it active. It then calls downloadToFile up to retryTotal + 1 times, with
 * growing sleeps between tries, and stops on success (1000) or when the task's status becomes 3.
 * downloadToFile streams the body into a RandomAccessFile and returns a result code instead of
 * throwing; it sends a Range header when canResume allows and the server answers 206.
 * notifyObserver turns start (1), progress (2) and end (3) events into handler messages and report
 * tasks, and on success it either unzips or caches the output. downloadedBytes, lastProgress,
 * errorCode and errorMessage are instance state shared by these methods, so one worker serves one
 * download at a time.
 */
package app.download3;

import android.text.TextUtils;

import app.context.AppGlobals;
import app.download2.DownloadInfo2;
import app.download2.DownloadManager2;
import app.download2.DownloadReportTask;
import app.download2.DownloadRequest;
import app.download2.EndTimeUpdateTask;
import app.download2.UnzipFailureCallback;
import app.download2.ZipUtils;
import app.live.config.FileUtils;
import app.live.config.ThreadHandlers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

public final class DownloadWorker extends DownloadBase {

    /**
     * Request being run; execute sets it, and downloadToFile and notifyObserver read it.
     */
    public DownloadRequest task;
    /**
     * Percent last reported to the listener; a progress event fires only when the new percent
     * exceeds it by more than 5.
     */
    public volatile int lastProgress;
    /**
     * Bytes already in the file. This value gives the Range offset on resume and is reset to 0
     * when the server ignores the range.
     */
    public volatile long downloadedBytes;
    public int errorCode;
    /**
     * Expected full size in bytes. For a resumed 206 reply it is the content length plus the bytes
     * already held, e.g. 6000 + 4096 = 10096.
     */
    public int totalLength;

    /**
     * Returns true only when the file downloaded and, if required, moved to outputDir. Every other
     * outcome sets errorCode and errorMessage, marks the task failed or leaves it as stopped, and
     * sends end event 3. An empty url or path returns false without any event.
     */
    public boolean execute(DownloadRequest request, DownloadListener2 listener) {
        this.task = request;
        this.listener = listener;

        String url = request.downloadUrl;
        String path = request.path;

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            return false;
        }

        errorCode = 0;
        errorMessage = null;
        filePath = path;

        try {
            File file = new File(filePath);
            task.retryCount = 0;
            // A saved size with no file on disk cannot be resumed, so it is dropped and the
            // download restarts from zero.
            if (task.downloadSize > 0 && !file.exists()) {
                task.downloadSize = 0;
            }
            // A directory at the target path would block opening it as a file, so it is removed.
            if (file.exists() && file.isDirectory()) {
                file.delete();
            }
            downloadedBytes = task.downloadSize;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Activate task
        try {
            DownloadManager2.taskStore.requests.size();

            // The task is marked active (status 2, code 1000) and saved before start event 1 is
            // sent.
            task.errorCode = 1000;
            task.downloadStatus = 2;
            DownloadManager2.downloadDao.updateDownload(task);
            notifyObserver(1, task, 1000, null);

            // Total tries equal retryTotal plus one, because retryCount was reset to 0 above; e.g.
            // retryTotal 2 gives 3 tries.
            int attempt = task.downloadInfo.retryTotal - task.retryCount + 1;
            int statusResult;

            for (int i = 0; i < attempt; i++) {
                // A status of 3 set on the task from elsewhere ends retrying with code 1002 and an
                // end event.
                if (task.downloadStatus == 3) {
                    statusResult = 1002;
                    errorCode = statusResult;
                    notifyObserver(3, task, statusResult, null);
                    break;
                }

                statusResult = downloadToFile(url, filePath);
                errorCode = statusResult;
                task.errorCode = statusResult;

                if (statusResult == 1000) {
                    break;
                }
                // Between tries the thread sleeps 1 s, then 2 s, and so on, with no wait after the
                // last try; e.g. 3 tries give sleeps of 1000 and 2000 ms.
                if (i < attempt - 1) {
                    long wait = 0;
                    try {
                        wait = ((long) (i + 1)) * 1000;
                        Thread.sleep(wait);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The increased retryCount is saved so the stored record shows how many
                    // retries were used.
                    task.retryCount++;
                    DownloadManager2.downloadDao.updateDownload(task);
                }
            }

            if (1000 == errorCode) {
                // A file that is not to be unzipped but has an outputDir is moved there. If the
                // move fails, the record, outputDir and file are all deleted and the result is
                // 1018.
                if (!task.downloadInfo.unzip && !TextUtils.isEmpty(task.downloadInfo.outputDir)
                        && !FileUtils.moveFile(filePath, task.downloadInfo.outputDir)) {
                    errorCode = 1018;
                    task.downloadStatus = 5;
                    DownloadManager2.downloadDao.updateDownload(task);
                    DownloadManager2.downloadDao.deleteDownload(task.downloadUrl);

                    try {
                        File fileDir = new File(task.downloadInfo.outputDir);
                        File downloadedFile = new File(filePath);
                        FileUtils.deleteRecursively(fileDir);
                        FileUtils.deleteRecursively(downloadedFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    notifyObserver(3, task, errorCode, null);
                    return false;
                }
                // Success saves status 4 and then deletes the download record by url.
                task.downloadStatus = 4;
                DownloadManager2.downloadDao.updateDownload(task);
                DownloadManager2.downloadDao.deleteDownload(task.downloadUrl);

                errorMessage = "SUCCESS";
                notifyObserver(3, task, errorCode, "SUCCESS");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any unexpected exception during activation or retrying becomes code 1017, carrying
            // the exception message.
            errorCode = 1017;
            errorMessage = String.format("Exception[%s]", e.getMessage());
        }

        // Code 1002 keeps the status set by the stop request; any other failure saves status 5.
        if (errorCode == 1002) {
            DownloadManager2.downloadDao.updateDownload(task);
        } else {
            task.downloadStatus = 5;
            DownloadManager2.downloadDao.updateDownload(task);
        }
        // Failure details, including the resume setting and bytes received, are recorded as stat
        // 2010.
        AppGlobals.recordStat(2010, 0,
                "Download error :  url " + url
                        + " path " + path
                        + " isServerDownloadResuming " + AppGlobals.isEnabled()
                        + " downLength " + downloadedBytes + " mErrorCode " + errorCode);
        DownloadManager2.downloadDao.updateDownload(task);
        notifyObserver(3, task, errorCode, errorMessage);
        return false;
    }

    /**
     * Performs one HTTP GET into path and returns a result code. It gives 1000 on completion and
     * 1002 when stopped. An HTTP status of 400 or more gives status + 2000 (404 → 2404), and
     * exceptions give 1010, 1011, 1018, 1019 or 1020, each with errorMessage set. The finally
     * block closes whatever was opened.
     */
    public final int downloadToFile(String url, String path) {
        boolean resume = canResume();
        HttpURLConnection connection = null;
        InputStream input = null;
        RandomAccessFile output = null;

        try {
            URL u = new URL(encodeUrl(url));
            connection = (HttpURLConnection) u.openConnection();
            connection.setConnectTimeout(55000);
            connection.setReadTimeout(55000);
            connection.setRequestMethod("GET");
            // Range asks the server for bytes from downloadedBytes onward.
            if (resume) {
                connection.setRequestProperty("Range", "bytes=" + downloadedBytes + "-");
            }
            connection.connect();

            int code = connection.getResponseCode();
            if (code >= 400) {
                errorMessage = "HttpResponseCode(" + code + ")";
                return code + 2000;
            }
            // Any reply other than 206 means the server sent the whole body. The partial data is
            // then discarded and writing starts from zero.
            if (resume && code != HttpURLConnection.HTTP_PARTIAL) {
                resume = false;
            }
            if (!resume) {
                downloadedBytes = 0;
                lastProgress = 0;
            }

            // getContentLength returns -1 when the length is unknown. In that case totalSize is
            // not updated, and no progress events fire because the percent stays 0 and never
            // matches the end condition.
            totalLength = connection.getContentLength();
            if (resume && totalLength > 0) {
                totalLength = (int) (totalLength + downloadedBytes);
            }
            if (totalLength > 0) {
                task.totalSize = totalLength;
                DownloadManager2.downloadDao.updateDownload(task);
            }

            input = connection.getInputStream();
            // Mode "rwd" writes content synchronously to storage. On resume, writing continues at
            // the saved offset; otherwise the file is truncated.
            output = new RandomAccessFile(new File(path), "rwd");
            if (resume) {
                output.seek(downloadedBytes);
            } else {
                output.setLength(0);
            }

            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) > 0) {
                output.write(buffer, 0, read);
                // The stop check comes after the write, so the last chunk is in the file but is
                // not counted in downloadedBytes.
                if (task.downloadStatus == 3) {
                    return 1002;
                }
                downloadedBytes += read;
                int progress = computeProgress(totalLength, downloadedBytes);

                // Progress is saved and event 2 sent when the percent rises by 6 or more, or when
                // the last byte arrives; e.g. 500 of 2000 bytes gives 25.
                if (progress - lastProgress > 5 || totalLength == downloadedBytes) {
                    lastProgress = progress;
                    task.downloadSize = downloadedBytes;
                    DownloadManager2.downloadDao.updateDownload(task);
                    notifyObserver(2, task, 0, null);
                }
            }

            return 1000;
        } catch (UnknownHostException ue) {
            errorMessage = "UnknownHostException[" + ue.getMessage() + "]";
            return 1011;
        } catch (SocketTimeoutException se) {
            errorMessage = "SocketTimeoutException[" + se.getMessage() + "]";
            return 1019;
        } catch (FileNotFoundException fe) {
            fe.printStackTrace();
            errorMessage = "FileNotFoundException[" + fe.getMessage() + "]";
            return 1018;
        } catch (IOException ie) {
            errorMessage = "IOException[" + ie.getMessage() + "]";
            return 1020;
        } catch (Exception e) {
            errorMessage = "NetworkException[" + e.getMessage() + "]";
            return 1010;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns current/total as a whole percent clamped to 0..100, and 0 when total is 0; e.g. 500
     * of 2000 gives 25, and a total of -1 gives 0.
     */
    public final int computeProgress(long total, long current) {
        int progress = 0;
        if (total != 0) {
            progress = (int) ((((float) current) / ((float) total)) * 100.0f);
        }
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 100) {
            progress = 100;
        }
        return progress;
    }

    /**
     * Resume is attempted only when bytes are already held and AppGlobals.isEnabled() returns
     * true.
     */
    public boolean canResume() {
        return downloadedBytes > 0 && AppGlobals.isEnabled();
    }

    /**
     * Only spaces are percent-encoded; all other characters pass through unchanged.
     */
    public final String encodeUrl(String url) {
        if (url != null && url.contains(" ")) {
            return url.replaceAll(" ", "%20");
        }
        return url;
    }

    /**
     * The listener must be a DownloadManager2 because it is cast to one. With no listener, nothing
     * is sent.
     */
    public final void notifyObserver(int event, DownloadRequest task,
                                     int resultCode, Object arg) {
        if (listener == null) {
            return;
        }

        DownloadManager2 callback = (DownloadManager2) listener;

        // The start event sends message 0x4 and posts an EndTimeUpdateTask holding the current
        // time to the IO thread.
        if (event == 1) {
            callback.sendToHandler(0x4, task);
            String url = task.downloadUrl;
            ThreadHandlers.postIo((new EndTimeUpdateTask(url, System.currentTimeMillis())));
        } else if (event == 3) {
            // The end event logs the result and posts a DownloadReportTask flagging success only
            // for code 1000.
            DownloadManager2.logDebug("downloadObserver END_DOWNLOAD ",
                    "nParam1= " + resultCode + task.toString(), true);
            String url = task.downloadUrl;
            boolean success = (resultCode == 1000);
            long size = task.totalSize;
            ThreadHandlers.postIo((new DownloadReportTask(url,
                    System.currentTimeMillis(), success, size)));

            if (resultCode == 1000) {
                // On success, an unzip request runs ZipUtils.UnzipTask inline on this thread with
                // an UnzipFailureCallback. Otherwise outputDir is cached for the url, saved as the
                // source record, and message 0x4 is sent.
                if (task.unzip) {
                    ZipUtils.UnzipTask unzipTask = (new ZipUtils.UnzipTask(task.path,
                            task.downloadInfo.outputDir,
                            new UnzipFailureCallback(
                                    callback,
                                    task.downloadInfo.delZip,
                                    task,
                                    task.downloadInfo.outputDir,
                                    task.downloadInfo.type,
                                    task.downloadUrl,
                                    task.path,
                                    task.downloadInfo.bqmeFlag
                            ),
                            task.downloadInfo.bqmeFlag ? 1 : 0));
                    unzipTask.run();
                } else {
                    callback.cachePath(
                            task.downloadInfo.type,
                            task.downloadUrl,
                            task.downloadInfo.outputDir
                    );

                    DownloadInfo2.DownloadInfoBuilder builder =
                            new DownloadInfo2.DownloadInfoBuilder(task.downloadUrl);
                    builder.fileType = task.downloadInfo.type;
                    builder.localPath = task.downloadInfo.outputDir;
                    builder.fileId = task.downloadInfo.id;
                    DownloadManager2.downloadDao.replaceSource(new DownloadInfo2(builder));

                    callback.sendToHandler(0x4, task);
                }
            } else {
                // Failures and progress events only send message 0x4.
                callback.sendToHandler(0x4, task);
            }
        } else if (event == 2) {
            callback.sendToHandler(0x4, task);
        }
    }
}
