package com.lorvavan.shortvideo.presenter;

/**
 * An uploader of short videos, by the cloud service it uploads to.
 */
public class BaseUploader {

    public enum SERVICE {
        SERVICE_TENCENT(1);

        public final int num;

        SERVICE(int num) {
            this.num = num;
        }
    }

    public SERVICE service = SERVICE.SERVICE_TENCENT;
}
