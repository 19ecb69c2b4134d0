/*
 * Declares R$dimen as an empty final class with just a private constructor.
 */
package com.example.animation;

public final class R$dimen {
    private R$dimen() {}
}
