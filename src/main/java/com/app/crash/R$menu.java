/*
 * Declares no members, and its private constructor blocks instantiation.
 */
package com.app.crash;

public final class R$menu {
    private R$menu() {
    }
}
