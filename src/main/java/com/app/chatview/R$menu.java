/*
 * Empty holder with no fields; the private constructor stops instantiation.
 */
package com.app.chatview;

public final class R$menu {

    private R$menu() {
    }
}
