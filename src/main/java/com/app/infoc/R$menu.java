/*
 * Empty holder class; its private constructor blocks instantiation and it declares nothing else.
 */
package com.app.infoc;

public final class R$menu {
	private R$menu() {}
}
