/*
 * Empty holder class: it has no members, and its private constructor blocks instances.
 */
package com.app.lmmodule;

public final class R$bool {
    private R$bool() {
    }
}
