/*
 * Declares R$menu as an empty final class with only a private constructor.
 */
package com.example.animation;

public final class R$menu {
    private R$menu() {}
}
