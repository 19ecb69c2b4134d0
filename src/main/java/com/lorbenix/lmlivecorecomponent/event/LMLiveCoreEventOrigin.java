package com.lorbenix.lmlivecorecomponent.event;

public enum LMLiveCoreEventOrigin {
    LINKV, ZEGO
}
