/*
 * Declares R$attr, a final class with no members and only a private constructor.
 */
package com.example.animation;

public final class R$attr {
    private R$attr() {}
}
