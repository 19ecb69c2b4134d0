package com.im.configManager;

/** The IM part of the app's local configuration file. */
public class LVConfigInfo {

    public IMInfo im;

    public static class IMInfo {
        public String app_id;
        public String app_key;
        public String url;
    }
}
