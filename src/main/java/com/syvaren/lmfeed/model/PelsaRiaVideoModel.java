/*
 * Holds a video's cover and animated cover URLs, its video URL and duration, plus a local path and
 * an int state. Only accessors are defined, so each value is whatever the last setter stored, with
 * null or 0 before that.
 */
package com.syvaren.lmfeed.model;

import java.io.Serializable;

public class PelsaRiaVideoModel implements Serializable {
    private String cover_url;
    private String animated_cover_url;
    private String video_url;
    private long duration;
    /**
     * localPath and videoState are the two camelCase fields here, next to the snake_case URL
     * fields; setLocalPath does not check that the path exists.
     */
    private String localPath;
    private int videoState;

    public String getAnimatedCoverUrl() {
        return animated_cover_url;
    }

    public String getCoverUrl() {
        return cover_url;
    }

    public long getDuration() {
        return duration;
    }

    public String getLocalPath() {
        return localPath;
    }

    public int getVideoState() {
        return videoState;
    }

    public String getVideoUrl() {
        return video_url;
    }

    public void setAnimatedCoverUrl(String animated_cover_url) {
        this.animated_cover_url = animated_cover_url;
    }

    public void setCoverUrl(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setVideoState(int videoState) {
        this.videoState = videoState;
    }

    public void setVideoUrl(String video_url) {
        this.video_url = video_url;
    }
}
