/*
 * Declares an empty class with only a private constructor, so it cannot be instantiated.
 */
package com.app.chat;

public final class R$menu {
  private R$menu() {
  }
}
