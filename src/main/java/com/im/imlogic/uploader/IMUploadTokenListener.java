package com.im.imlogic.uploader;

public interface IMUploadTokenListener {

    void onIMUploadTokenFailed(int error, String error_message, int response_id, String response_content);

    void onIMUploadTokenQuerySuccessed(Object model);
}
