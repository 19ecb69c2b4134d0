/*
 * Event carrying a list of StickerBean objects, stored by reference rather than copied.
 */
package com.lorvavan.show.pages.photo.camera.face;

import java.util.ArrayList;

public class FaceBeanUpdateEvent {
    public ArrayList<StickerBean> faceBeanArrayList;

    public FaceBeanUpdateEvent(ArrayList<StickerBean> faceBeanArrayList) {
        this.faceBeanArrayList = faceBeanArrayList;
    }
}
