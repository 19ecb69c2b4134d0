package com.lorvavan.vcall.dimensutils;

/** The nine-seat beam layouts: how many seats a mode shows (LiveSessionBase reports it). */
public class Beam9DimensUtils {

    public enum NineBeamMode {
        NINE_MODE(9);

        public final int maxNum;

        NineBeamMode(int maxNum) {
            this.maxNum = maxNum;
        }

        public int getMaxNum() {
            return maxNum;
        }
    }
}
