package com.galvatix.selrilio.anim.video.scheduler;

/**
 * How a group of image requests ended.
 */
public enum MultipleImageResponseStatus {
    Finish,
    TimeOut,
    Error
}
