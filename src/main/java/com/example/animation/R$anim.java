/*
 * Declares R$anim, an empty final class whose private constructor blocks outside instantiation.
 */
package com.example.animation;

public final class R$anim {
    private R$anim() {}
}
