/*
 * Empty holder that cannot be instantiated and declares no menu ids.
 */
package com.app.common;

public final class R$menu {
    private R$menu() {
    }

}
