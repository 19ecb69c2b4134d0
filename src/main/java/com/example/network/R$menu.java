/*
 * A final class with no members that cannot be instantiated from outside.
 */
package com.example.network;

public final class R$menu {

    private R$menu() {
    }
}
