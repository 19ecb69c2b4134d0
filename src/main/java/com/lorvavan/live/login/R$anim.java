/*
 * Holds no members; the private constructor blocks instances, so nothing can be created or read
 * from this class.
 */
package com.lorvavan.live.login;

public final class R$anim {
  private R$anim() {}
}
