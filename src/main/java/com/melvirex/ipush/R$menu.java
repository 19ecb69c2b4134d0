/*
 * Declares no members; its private constructor stops other classes from instantiating it.
 */
package com.melvirex.ipush;

public final class R$menu {
	private R$menu() {
	}
}
