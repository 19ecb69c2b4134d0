package com.lorvavan.audio.common.report;

/**
 * How the app became active, as the launch report counts it.
 */
public enum PChartActiveScene {
    Launch(1),
    Launch_Reopen(2),
    NOTIFITION_OPEN(3),
    NOTIFITION_Reopen(4),
    SWITCHACCOUNT(5),
    Uknow_Reopen(6);

    public final int scene;

    PChartActiveScene(int scene) {
        this.scene = scene;
    }

    public int getScene() {
        return scene;
    }
}
