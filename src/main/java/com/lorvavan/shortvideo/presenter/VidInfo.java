package com.lorvavan.shortvideo.presenter;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvavan.dynamic.presenter.bo.FeedBO;

import app.analytics.EventTracker;
import codec.DecoderHolder;
import codec.StringDecoder;

/**
 * A short video and its upload: the local files, the addresses once uploaded, the progress, and
 * the listener told how the upload ends. Subclasses decide what an upload result means for them.
 */
public class VidInfo implements Parcelable {

    public enum ErrorCode {
        UPLOAD_ERROR, NETWORK_ERROR, FILE_ERROR
    }

    /**
     * Told how an upload goes. Outcomes were written under several names; each first name hands
     * on to the next, so an implementation overrides whichever name it knows.
     */
    public interface Listener {
        default void onProgress(int progress) {
        }

        default void onSuccess(FeedBO feed) {
            startDownload(feed);
        }

        default void startDownload(FeedBO feed) {
        }

        default void onFailure(ErrorCode errorCode) {
            onError(errorCode);
        }

        default void onError(ErrorCode errorCode) {
        }

        default void onInfo(String info) {
        }
    }

    public interface UploadListener extends Listener {
        default void onFailure(String message) {
        }
    }

    /** The upload tasks: the video's first, then the cover's. */
    public static final String[] successTags = {DecoderHolder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{}, new byte[]{})};

    public String taskId = "";
    public int type;
    public String title = "";
    public String localPath = "";
    public String extra = "";
    public int videoType;
    public int uploadSource;
    public String filePath = "";
    public String videoPath = "";
    public String coverPath = "";
    public String videoUrl = "";
    public String coverUrl = "";
    public String sourceVideoUrl = "";
    public String sourceCoverUrl = "";
    public long duration;
    public long startTime;
    public long endTime;
    public String decodedName = "";
    public String[] progressTargets = {successTags[0]};
    public int progress;
    public String progressTarget;
    public int errorCode;
    public String errorMessage;
    public Listener callback;
    /** 1 once the video has a finished remote copy (LetterMessageHandler sends it without uploading again). */
    public int status;
    /** The upload's state as posted to the letters screen: 2 hands the video on to be sent (LetterChatActivity). */
    public int state;

    public VidInfo() {
        startTime = System.currentTimeMillis();
    }

    public VidInfo(Parcel in) {
        taskId = in.readString();
        type = in.readInt();
        title = in.readString();
        localPath = in.readString();
        extra = in.readString();
        videoType = in.readInt();
        uploadSource = in.readInt();
        filePath = in.readString();
        videoPath = in.readString();
        coverPath = in.readString();
        videoUrl = in.readString();
        coverUrl = in.readString();
        sourceVideoUrl = in.readString();
        sourceCoverUrl = in.readString();
        duration = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskId);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(localPath);
        dest.writeString(extra);
        dest.writeInt(videoType);
        dest.writeInt(uploadSource);
        dest.writeString(filePath);
        dest.writeString(videoPath);
        dest.writeString(coverPath);
        dest.writeString(videoUrl);
        dest.writeString(coverUrl);
        dest.writeString(sourceVideoUrl);
        dest.writeString(sourceCoverUrl);
        dest.writeLong(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VidInfo> CREATOR = new Creator<VidInfo>() {
        @Override
        public VidInfo createFromParcel(Parcel source) {
            return new VidInfo(source);
        }

        @Override
        public VidInfo[] newArray(int size) {
            return new VidInfo[size];
        }
    };

    /** The uploader finished a file: its id and address. */
    public void onSuccess(String fileId, String url) {
        onUploadSuccess(fileId, url);
    }

    public void onUploadSuccess(String fileId, String url) {
        videoUrl = url;
        endTime = System.currentTimeMillis();
    }

    public void onError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.errorMessage = message;
    }

    /** Progress of one upload task (see successTags). */
    public void onProgress(int progress, String target) {
        setProgress(progress, target);
    }

    public void setProgress(int progress, String target) {
        this.progress = progress;
        this.progressTarget = target;
    }

    /**
     * Uploads the video and its cover for the callback. No uploader is started for a VidInfo in this build (the
     * cloud-storage upload, CosUploadTask, is created by nothing), so the upload ends at once as failed and the
     * callback is told so.
     */
    public void upload(Listener callback) {
        this.callback = callback;
        startTime = System.currentTimeMillis();
        failWith(ErrorCode.UPLOAD_ERROR, "");
    }

    public void failWith(ErrorCode errorCode, String message) {
        this.errorMessage = message;
        endTime = System.currentTimeMillis();
    }

    /** Reports how an upload ended (result 1 success, 2 failure). */
    public void report(String taskId, int result, int videoType, int uploadSource, String filePath, long size, String message) {
        StringDecoder decoder = DecoderHolder.decoder;
        EventTracker event = EventTracker.create(decoder.decode(new byte[]{}, new byte[]{}));
        event.putString(decoder.decode(new byte[]{}, new byte[]{}), taskId == null ? "" : taskId);
        event.putInt(decoder.decode(new byte[]{}, new byte[]{}), result);
        event.putInt(decoder.decode(new byte[]{}, new byte[]{}), videoType);
        event.putInt(decoder.decode(new byte[]{}, new byte[]{}), uploadSource);
        event.putLong(decoder.decode(new byte[]{}, new byte[]{}), size);
        event.putLong(decoder.decode(new byte[]{}, new byte[]{}), endTime - startTime);
        event.putString(decoder.decode(new byte[]{}, new byte[]{}), message == null ? "" : message);
        event.dispatch();
    }
}
