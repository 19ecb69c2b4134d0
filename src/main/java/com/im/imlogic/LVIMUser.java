package com.im.imlogic;

/** A member of an IM group, as the IM core hands it over. */
public class LVIMUser {
}
