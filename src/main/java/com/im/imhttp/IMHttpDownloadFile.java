package com.im.imhttp;

/** A file download of the IM http client; a thread task may carry its listener. */
public class IMHttpDownloadFile {

    public interface CMHttpDownloadListener {
    }
}
