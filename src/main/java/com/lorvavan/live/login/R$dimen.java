/*
 * Has no dimen members, and its private constructor blocks any instance.
 */
package com.lorvavan.live.login;

public final class R$dimen {
  private R$dimen() {}
}
