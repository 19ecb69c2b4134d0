/*
 * Declares an empty final class whose private constructor blocks all instantiation.
 */
package com.app.view;

public final class R$menu {
    private R$menu() {
    }
}
