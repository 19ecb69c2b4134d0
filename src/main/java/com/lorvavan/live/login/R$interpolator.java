/*
 * An empty final class with no interpolator ids and a private constructor.
 */
package com.lorvavan.live.login;

public final class R$interpolator {
  private R$interpolator() {}
}
