/*
 * Plain data holder for a badge, with public fields set either directly after the no-argument
 * constructor or by copying each field from a Builder whose fields mirror this class one to one.
 */
package com.zalvirix.immsgmodel;

import badge.BadgeItem;

import java.util.List;

public class BadgeInfo {
    public String name;
    public String icon;
    public String url;
    public int level;
    public String desc;
    public String tag;
    public int priority;
    /**
     * Elements are of the separate class app.net.request.BadgeInfo, not this one; the Builder
     * constructor assigns the same list reference, so later changes to the Builder's list show
     * here too.
     */
    public List<app.net.request.BadgeInfo> items;
    public String color;

    public BadgeInfo() {
    }

    public BadgeInfo(Builder builder) {
        name = builder.name;
        icon = builder.icon;
        url = builder.url;
        level = builder.level;
        desc = builder.desc;
        tag = builder.tag;
        priority = builder.priority;
        color = builder.color;
        items = builder.items;
    }


    public static class Builder {
        public String name;
        public String icon;
        public String url;
        public int level;
        public String desc;
        public String tag;
        public int priority;
        public List<app.net.request.BadgeInfo> items;
        public String color;
    }
}
