package app.device3;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;

import app.metrics.TimingStats;
import cos.request.CosRequest;
import cos.request.CosResult;

/**
 * The outcome of the second file's (the cover's) upload: on success the upload is signed, on failure the
 * task reports error 1004.
 */
public class UserAccount implements CosXmlResultListener {
    public final CosUploadTask task;
    public final TimingStats stats;

    public UserAccount(CosUploadTask task, TimingStats stats) {
        this.task = task;
        this.stats = stats;
    }

    @Override
    public void onSuccess(CosRequest request, CosResult result) {
        FileEntry info = task.uploadInfo;
        task.reportStat(Event.STAT_TYPE_UPLOAD, 0, 0, "", "", task.startTime, System.currentTimeMillis() - task.startTime, info.getTargetSize(), info.label, info.getTargetName(), "", CosUploadTask.getFirstHeader(task, result), stats.getHeadMillis(), stats.getTotalMillis());
        task.requestSignature(result, Event.HOST_PRIMARY);
    }

    @Override
    public void onFail(CosRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
        FileEntry info = task.uploadInfo;
        String code = clientException != null ? String.valueOf(clientException.errorCode)
                : serviceException != null && serviceException.getErrorCode() != null ? serviceException.getErrorCode() : "";
        String message = clientException != null ? clientException.getMessage() : serviceException != null ? serviceException.getMessage() : "";
        String requestId = serviceException != null ? serviceException.getRequestId() : "";
        task.reportStat(Event.STAT_TYPE_UPLOAD, 1004, 0, code, message, task.startTime, System.currentTimeMillis() - task.startTime, info.getTargetSize(), info.label, info.getTargetName(), "", requestId, stats.getHeadMillis(), stats.getTotalMillis());
        task.notifyError(1004, message);
        task.saveCache(info.sourcePath, "", "");
    }
}
