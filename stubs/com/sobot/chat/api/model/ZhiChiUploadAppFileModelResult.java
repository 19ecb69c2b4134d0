// Stand-in for the Sobot customer support SDK (com.sobot.chat.api.model.ZhiChiUploadAppFileModelResult):
// a file attached to a support ticket, with its local path and its URL once uploaded.
package com.sobot.chat.api.model;

public class ZhiChiUploadAppFileModelResult {
    private String fileLocalPath;
    private String fileUrl;

    public String getFileLocalPath() {
        return fileLocalPath;
    }

    public void setFileLocalPath(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
