/*
 * Holds no members; its private constructor stops other classes from creating an instance.
 */
package com.pelsaria.lmfeed;

public final class R$animator {
   private R$animator() {
      super();
   }
}
