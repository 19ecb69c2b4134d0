/*
 * Declares no fields; its private constructor leaves this final class uninstantiable.
 */
package com.app.livecommon;

public final class R$menu {
    private R$menu() {
    }
}
