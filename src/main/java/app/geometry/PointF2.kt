/*
 * Immutable float point exposing x and y; mask is a constructor parameter only.
 */
package app.geometry

class PointF2(val x: Float, val y: Float, mask: Float)
