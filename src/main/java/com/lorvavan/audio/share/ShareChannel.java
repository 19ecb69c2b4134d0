package com.lorvavan.audio.share;

import com.lorvavan.live.R;

import codec.DecoderHolder;

/**
 * The places a link can be shared to. Channels that hand over to another app name its package and
 * are offered only when it is installed.
 */
public enum ShareChannel {
    SHARE_FB(DecoderHolder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{}, new byte[]{}),
            true, R.drawable.sb_ic_facebook, R.string.sb_share_facebook),
    SHARE_WHATSAPP(DecoderHolder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{}, new byte[]{}),
            true, R.drawable.sb_ic_whatsapp, R.string.sb_share_whatsapp),
    SHARE_TWITTER(DecoderHolder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{}, new byte[]{}),
            true, R.drawable.sb_ic_twitter, R.string.sb_share_twitter),
    SHARE_SNAPCHAT(DecoderHolder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{}, new byte[]{}),
            true, R.drawable.sb_ic_snapchat, R.string.sb_share_snapchat),
    SHARE_EMAIL(DecoderHolder.decode(new byte[]{}, new byte[]{}), "",
            false, R.drawable.sb_ic_email, R.string.sb_share_email),
    SHARE_SMS(DecoderHolder.decode(new byte[]{}, new byte[]{}), "",
            false, R.drawable.sb_ic_sms, R.string.sb_share_sms),
    SHARE_CONTACT(DecoderHolder.decode(new byte[]{}, new byte[]{}), "",
            false, R.drawable.sb_ic_contact, R.string.sb_share_contact),
    SHARE_COPY_LINE(DecoderHolder.decode(new byte[]{}, new byte[]{}), "",
            false, R.drawable.sb_ic_copy, R.string.sb_share_copy_link);

    public final String channel;
    public final String packageName;
    public final boolean shouldInstall;
    public final int imageRes;
    public final int strId;

    ShareChannel(String channel, String packageName, boolean shouldInstall, int imageRes, int strId) {
        this.channel = channel;
        this.packageName = packageName;
        this.shouldInstall = shouldInstall;
        this.imageRes = imageRes;
        this.strId = strId;
    }

    public String getChannel() {
        return channel;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isShouldInstall() {
        return shouldInstall;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getStrId() {
        return strId;
    }
}
