/*
 * Holds no raw resource ids; only a private constructor is declared.
 */
package com.lorvavan.live.login;

public final class R$raw {
  private R$raw() {}
}
