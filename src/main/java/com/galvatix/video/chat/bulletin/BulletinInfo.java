package com.galvatix.video.chat.bulletin;

/** A room bulletin's text, with the operation it asks for (NULL for none). */
public class BulletinInfo {
    public String content;
    public BulletinOps ops = BulletinOps.NULL;

    public enum BulletinOps {
        NULL
    }

    public static BulletinInfo parse(String content) {
        BulletinInfo info = new BulletinInfo();
        info.content = content;
        return info;
    }
}
