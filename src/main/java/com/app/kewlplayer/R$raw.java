/*
 * Holds no raw resource identifiers; the class has no members.
 */
package com.app.kewlplayer;

public final class R$raw {
  private R$raw() {}
}
