package com.im.imlogic.uploader;

public interface IMUploadListener {

    void onIMUploadProgress(IMUploaderContext context);

    void onIMUploadSuccessed(IMUploaderContext context);

    void onIMUploadFailed(IMUploaderContext context, int result, String resultMsg, int errorCode, String errorMsg);
}
