/*
 * Empty holder class with no fields; the private constructor blocks any instance.
 */
package com.app.lmmodule;

public final class R$attr {
    private R$attr() {
    }
}
