/*
 * Sticker model that adds a local bitmap path, a one-byte display status and an anchor level to
 * StickerBean, and holds a constant id unmasked once when the class loads.
 */
package app.stickers;

import com.lorvavan.show.pages.photo.camera.face.StickerBean;

import java.nio.charset.StandardCharsets;

public class StickerItemData extends StickerBean {

    private String bitmapPath = null;

    public static final String ID_CLOSE_ICON;

    // XOR-masked id
    static {
        // Each byte is XORed with the key byte at k, k wrapping to 0 past the key's end, and the
        // result is decoded as UTF-8.
        byte[] idBytes = {-51};
        byte[] idKey = {-3, -124};
        for (int i = 0, k = 0; i < idBytes.length; i++, k++) {
            if (k >= idKey.length) {
                k = 0;
            }
            idBytes[i] ^= idKey[k];
        }
        ID_CLOSE_ICON = new String(idBytes, StandardCharsets.UTF_8);
    }

    /**
     * Display state applied by the sticker views' setStatus methods, which handle 1 through 5; new
     * items start at 1.
     */
    public byte mStatus = 1;

    public String getBitmapPath() {
        return bitmapPath;
    }

    public void setBitmapPath(String bitmapPath) {
        this.bitmapPath = bitmapPath;
    }

    public byte getStatus() {
        return mStatus;
    }

    public void setStatus(byte status) {
        mStatus = status;
    }

    public int getAnchorLevel() {
        return anchor_level;
    }

    public void setAnchorLevel(int anchor_level) {
        this.anchor_level = anchor_level;
    }

    private int anchor_level;

    public StickerItemData() {

    }

    /**
     * Copies seven bean fields; bitmap path, status and anchor level keep their defaults.
     */
    public StickerItemData(StickerBean stickerBean) {
        this.id = stickerBean.id;
        this.name = stickerBean.name;
        this.url = stickerBean.url;
        this.type1 = stickerBean.type1;
        this.type = stickerBean.type;
        this.usetype = stickerBean.usetype;
        this.needPreload = stickerBean.needPreload;
    }
}
