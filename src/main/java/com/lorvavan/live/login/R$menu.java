/*
 * Holds no menu ids; the class only has a private constructor.
 */
package com.lorvavan.live.login;

public final class R$menu {
  private R$menu() {}
}
