package app.device3;

import com.tencent.cos.xml.listener.CosXmlProgressListener;

/**
 * Progress of the second file (the cover), counted after the first file's bytes.
 */
public class RequestHook implements CosXmlProgressListener {
    public final CosUploadTask task;

    public RequestHook(CosUploadTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(long complete, long target) {
        long done = task.uploadInfo.getSourceSize();
        task.mainHandler.post(new TagSelectListener(task, done + complete, done + target));
    }
}
