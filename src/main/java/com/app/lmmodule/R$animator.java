/*
 * Empty holder class: it has no fields, and its constructor is private, so no instances.
 */
package com.app.lmmodule;

public final class R$animator {
    private R$animator() {
    }
}
