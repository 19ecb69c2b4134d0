package com.im.imlogic;

import java.io.File;

/** The IM engine's file locations: its log folder, its database and the cache names of media messages. */
public class LVIMFileUtils {

    public static String getCacheDataBasePath() {
        return IMBaseHelper.getInstance().getCacheDataBasePath();
    }

    public static String getLogPath() {
        return IMBaseHelper.getInstance().getDiskCachePath() + File.separator + "log";
    }

    /**
     * The cache path of a media message's file: the sender, receiver, media type and time, with the suffix;
     * temporary files go to the temp folder.
     */
    public static String getCacheMediaFileName(boolean temp, int type, String fromId, String toId, String suffix) {
        String folder = IMBaseHelper.getInstance().getCachePath() + File.separator + (temp ? "temp" : "media");
        new File(folder).mkdirs();
        String name = fromId + "_" + toId + "_" + type + "_" + System.currentTimeMillis();
        if (suffix != null && !suffix.isEmpty()) {
            name += suffix.startsWith(".") ? suffix : "." + suffix;
        }
        return folder + File.separator + name;
    }
}
