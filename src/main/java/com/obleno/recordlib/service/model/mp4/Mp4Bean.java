/*
 * Serializable record of a recorded MP4: path, name, size, rotation, upload start time, sticker id
 * and state. The constructor sets default smooth, nntime and rotation strings, each produced by
 * DeviceInfo.decoder from a byte table and key. firstFrame is transient, so it is left out of
 * serialization and is null after deserializing. state starts at -1.
 */
package com.obleno.recordlib.service.model.mp4;

import android.graphics.Bitmap;

import app.sync.DeviceInfo;

import java.io.Serializable;

public class Mp4Bean implements Serializable {

    public String path;
    public String name;
    public String smooth;
    public String nntime;
    public String rotation;
    public String description;
    public String tagName;
    public long uploadBegTime;
    public int width;
    public int height;
    public String stickerid;
    public int state = -1;
    public transient Bitmap firstFrame;

    /**
     * Each default string comes from DeviceInfo.decoder applied to its own one-byte table and key.
     */
    public Mp4Bean() {
        byte[] smoothBytes = new byte[]{-53};
        byte[] smoothKey = new byte[]{-5, 102};
        this.smooth = DeviceInfo.decoder.decode(smoothBytes, smoothKey);
        byte[] nntimeBytes = new byte[]{105};
        byte[] nntimeKey = new byte[0];
        this.nntime = DeviceInfo.decoder.decode(nntimeBytes, nntimeKey);
        byte[] rotationBytes = new byte[]{-4};
        byte[] rotationKey = new byte[0];
        this.rotation = DeviceInfo.decoder.decode(rotationBytes, rotationKey);
    }
}
