/*
 * Declares no members, and the private constructor stops other classes from creating instances.
 */
package com.norravo.live.beamsdk;

public final class R$menu {
    private R$menu() {
    }

}
