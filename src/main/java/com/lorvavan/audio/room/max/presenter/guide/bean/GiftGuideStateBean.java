/*
 * Holds four int values for the gift guide, two stages plus send and receive gift values; each is
 * 0 until set and is exposed through plain getters and setters.
 */
package com.lorvavan.audio.room.max.presenter.guide.bean;

import java.io.Serializable;

public class GiftGuideStateBean implements Serializable {

    private int firstStage;
    private int secondStage;
    /**
     * Read and written through getReceiveGift and setReceiveGift, whose names differ from the
     * field's name.
     */
    private int recvGift;
    private int sendGift; 

    public int getFirstStage() {
        return firstStage;
    }

    public void setFirstStage(int firstStage) {
        this.firstStage = firstStage;
    }

    public int getSecondStage() {
        return secondStage;
    }

    public void setSecondStage(int secondStage) {
        this.secondStage = secondStage;
    }

    public void setSendGift(int sendGift) {
        this.sendGift = sendGift;
    }

    public void setReceiveGift(int recvGift) {
        this.recvGift = recvGift;
    }

    public int getSendGift() {
        return sendGift;
    }

    public int getReceiveGift() {
        return recvGift;
    }

}
