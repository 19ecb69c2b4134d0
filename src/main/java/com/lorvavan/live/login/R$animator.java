/*
 * Declares no members, and its private constructor prevents any instance from being created.
 */
package com.lorvavan.live.login;

public final class R$animator {
  private R$animator() {}
}
