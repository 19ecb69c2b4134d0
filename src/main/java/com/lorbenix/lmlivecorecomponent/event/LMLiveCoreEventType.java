package com.lorbenix.lmlivecorecomponent.event;

public enum LMLiveCoreEventType {
    LINKV_PUBLISH_QUALITY_UPDATE, ZEGO_PUBLISH_QUALITY_UPDATE
}
