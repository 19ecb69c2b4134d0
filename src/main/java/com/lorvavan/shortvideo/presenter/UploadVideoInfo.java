/*
 * Turns upload events from the parent class into one result for a waiting callback, plus a report.
 * Progress is passed on only for the type equal to successTags[0]. Success builds a FeedBO holding
 * the url and fileId, times the upload and reports status 1. An error goes through failWith, which
 * reports status 2 with the message. Each outcome clears callback after calling it, so a later
 * outcome still reports but reaches no callback. Parcel state is handled by VidInfo.
 */
package com.lorvavan.shortvideo.presenter;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lorvavan.dynamic.presenter.bo.FeedBO;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 上传vid流程
 */
public class UploadVideoInfo extends VidInfo {

    public UploadVideoInfo() {
    }

    @Override
    public void onError(int errorCode, String msg) {
        super.onError(errorCode, msg);
        // The parent's error handling runs first; the callback then receives UPLOAD_ERROR rather
        // than the raw errorCode.
        failWith(ErrorCode.UPLOAD_ERROR, msg);
    }

    @Override
    public void onProgress(int progress, String type) {
        // TextUtils.equals is null-safe, so a null type fails the match and no progress is sent.
        boolean videoTask = TextUtils.equals(type, successTags[0]);
        if (videoTask && callback != null) {
            callback.onProgress(progress);
        }
    }

    @Override
    public void onUploadSuccess(String fileId, String url) {
        super.onUploadSuccess(fileId, url);

        FeedBO info = new FeedBO();
        info.key = url;
        info.token = fileId;

        // 异或解码
        byte[] nameData = {};
        byte[] nameKey = {-119, 90};
        int index = 0;
        int keyIndex = 0;
        // Each byte is XORed with the two key bytes in turn (index 0 with key[0], index 1 with
        // key[1], index 2 with key[0] again), and the bytes are then read as UTF-8 into
        // decodedName.
        while (index < nameData.length) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            nameData[index] ^= nameKey[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        decodedName = new String(nameData, charset);
        endTime = System.currentTimeMillis();
        // Duration is in milliseconds, measured against startTime from the parent class.
        duration = endTime - startTime;
        report(taskId, 1, videoType, uploadSource, filePath, 0L, "");

        if (callback != null) {
            callback.onSuccess(info);
            // Nulling callback makes the success notice one-shot and drops the reference to the
            // listener.
            callback = null;
        }
    }

    @Override
    public void failWith(ErrorCode errorCode, String msg) {
        super.failWith(errorCode, msg);

        // Status 2 marks failure in the report, against 1 on success; the message fills the slot
        // that success leaves blank.
        report(taskId, 2, videoType, uploadSource, filePath, 0L, msg);

        if (callback != null) {
            callback.onFailure(errorCode);
            callback = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Rebuilds instances through the Parcel constructor, so VidInfo reads back what its
     * writeToParcel wrote.
     */
    public static final Parcelable.Creator<UploadVideoInfo> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new UploadVideoInfo(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new UploadVideoInfo[size];
        }
    };

    public UploadVideoInfo(Parcel in) {
        super(in);
    }

}
