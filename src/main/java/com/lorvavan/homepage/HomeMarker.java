/*
 * Empty interface with no methods, usable only as a type tag.
 */
package com.lorvavan.homepage;

public interface HomeMarker {
}
