/*
 * Declares R$string as an empty final class; its private constructor blocks outside creation.
 */
package com.example.animation;

public final class R$string {
    private R$string() {}
}
