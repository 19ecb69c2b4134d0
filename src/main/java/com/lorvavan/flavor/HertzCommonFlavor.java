package com.lorvavan.flavor;

import app.report2.AppMetaData;

public class HertzCommonFlavor {

    public static HertzFlavorSpec impl;
    /** The flavor's settings, as the sticker manager reads them (the same object as impl). */
    public static HertzFlavorSpec config;

    static {
        try {
            impl = HertzFlavorImpl.class.newInstance();
            config = impl;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getAppName() {
        return impl.getFlavorName();
    }

    public static String getPlatformId() {
        return impl.getCode();
    }

    public static int getFlavorType() {
        return impl.getFlavorType();
    }

    public static String getRegion() {
        return impl.getChannelCode();
    }

    /** Whether this is the 360 store's flavor, whose flavor (and pay) type is 360. */
    public static boolean is360Flavor() {
        return impl.getFlavorType() == 360;
    }

    public static boolean isHuaweiChannel() {
        return Channel.Huawei.getValue().equals(AppMetaData.getChannel());
    }

    public static boolean isEnabled() {
        return impl.isEnabled();
    }

    /** The flavor's prefix of the sticker pack types. */
    public static String getTypePrefix() {
        return impl.getFlavorName();
    }



    public enum Channel {
        Huawei(""), Transsion("transsion");
        public String channel;
        Channel(String imei) {
            this.channel = imei;
        }

        public String getValue() {
            return channel;
        }
    }

    public enum Product {
        Hertz, Huawei, Samsung
    }



    public interface HertzFlavorSpec {
        String getFlavorName();

        /** The address the feedback mail goes to. */
        String getFeedbackEmail();

        boolean isEnabled();

        String getCode();

        String getStatus();

        String getVersion();

        int getPriority();

        String getCompanyId();

        Product getProduct();

        int getFlavorType();

        String getChannelCode();

        String getTag();

        String getSuffix();

        String getExtra();

        int getRequestCode();

        /** The type of the flavor's plain image stickers: its tag. */
        default String getStickerType() {
            return getTag();
        }

    }

}
