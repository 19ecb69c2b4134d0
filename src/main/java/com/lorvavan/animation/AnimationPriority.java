package com.lorvavan.animation;

/**
 * How urgently an animation task is to be played.
 */
public enum AnimationPriority {
    Low
}
