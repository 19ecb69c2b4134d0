/*
 * Immutable double point; only x and y become properties, type and radius stay constructor
 * parameters.
 */
package app.geometry

class PointD(type: Double, radius: Double, val x: Double, val y: Double)
