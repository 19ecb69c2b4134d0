/*
 * Declares a final class with only a private constructor and no members.
 */
package com.app.chatcommon;

public final class R$menu {
    private R$menu() {
    }
}
