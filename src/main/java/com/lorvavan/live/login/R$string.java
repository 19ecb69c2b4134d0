/*
 * Declares no string ids, and its private constructor stops any instance from being made.
 */
package com.lorvavan.live.login;

public final class R$string {
  private R$string() {}
}
