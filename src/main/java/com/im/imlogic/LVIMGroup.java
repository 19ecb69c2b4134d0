package com.im.imlogic;

/** A group the IM user belongs to, as the IM core hands it over. */
public class LVIMGroup {
}
