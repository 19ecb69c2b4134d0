package com.galvatix.selrilio.anim.video.bean;

import java.util.List;

import app.data.PageInfo;
import ralmeno.ImageTask;

/**
 * A video gift animation to play: the gift it shows, its downloaded resource (key, name, url, folder and the
 * main video, image zip and config files in it), its image groups, and whether it is decoded in hardware.
 */
public class VVGiftInfo {

    public enum DecodeType {
        HARD, SOFT
    }

    public String id = "";
    public PageInfo pageInfo;
    public String resourceKey = "";
    public String resourceName = "";
    public String resourceUrl = "";
    public String resourcePath = "";
    public String mainPath = "";
    public String imgZipPath = "";
    public String configPath = "";
    public String logoConfig = "";
    public String extraParams = "";
    public String giftDescription = "";
    public List<ImageTask> tasks;
    public List<ImageTask> imageGroups;
    public DecodeType decodeType = DecodeType.HARD;
    /** The side key the finish observers get back. */
    public Object extra;
}
