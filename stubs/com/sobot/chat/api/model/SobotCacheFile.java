// Stand-in for the Sobot customer support SDK (com.sobot.chat.api.model.SobotCacheFile): a file of a
// support ticket, kept on the device.
package com.sobot.chat.api.model;

import java.io.Serializable;

public class SobotCacheFile implements Serializable {
    private String fileName;
    private String url;
    private String filePath;
    private int fileType;
    private String msgId;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
