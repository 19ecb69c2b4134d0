/*
 * Declares R$bool as an empty final class; its private constructor blocks outside instances.
 */
package com.example.animation;

public final class R$bool {
    private R$bool() {}
}
