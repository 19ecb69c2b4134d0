package com.galvatix.selrilio.bean;

/** The stage of a big gift animation: sliding in, then showing. */
public enum AnimStage {
    SLID_IN, USEFUL
}
