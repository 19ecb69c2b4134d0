/*
 * Declares no plurals ids, and its private constructor blocks any instance.
 */
package com.lorvavan.live.login;

public final class R$plurals {
  private R$plurals() {}
}
