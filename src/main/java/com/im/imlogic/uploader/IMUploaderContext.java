package com.im.imlogic.uploader;

import java.io.File;

/** One file upload: what is sent, where it stands, and the listener that hears of it. */
public class IMUploaderContext {

    public String mUserID;
    public String mAppID;
    public String mAppKey;
    public String mServiceName;
    public String mFileType;
    public String mFileSuffix;
    public String mLocalFileName;
    public String mLocalFileMD5;
    public long mFileSize;
    public long mCompleted;
    public boolean mDeleteOnDone;
    public String mTransmitError;
    public IMUploadListener mListener;
    public IMUploadTokenModel mUploadModel;

    public long mBeginQueryTokenTimestamp;
    public long mEndQueryTokenTimestamp;
    public long mBeginUploadTimestamp;
    public long mEndUploadTimestamp;
    public long mBeginUploadDataTimestamp;
    public long mEndUploadDataTimestamp;

    public boolean invalid() {
        return mListener == null || mLocalFileName == null || mLocalFileName.isEmpty()
                || mLocalFileMD5 == null || mLocalFileMD5.isEmpty();
    }

    public boolean isCompleted() {
        return mFileSize > 0 && mCompleted >= mFileSize;
    }

    public void callbackProgress() {
        if (mListener != null) {
            mListener.onIMUploadProgress(this);
        }
    }

    public void callbackSuccessed() {
        deleteIfTemporary();
        if (mListener != null) {
            mListener.onIMUploadSuccessed(this);
        }
    }

    public void callbackFailed(int result, String resultMsg, int errorCode, String errorMsg) {
        deleteIfTemporary();
        if (mListener != null) {
            mListener.onIMUploadFailed(this, result, resultMsg, errorCode, errorMsg);
        }
    }

    private void deleteIfTemporary() {
        if (mDeleteOnDone && mLocalFileName != null) {
            new File(mLocalFileName).delete();
        }
    }
}
