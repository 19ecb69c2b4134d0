/*
 * Mutable transform state starting at the origin, hidden, with unit scale on both axes.
 */
package app.geometry

class Transform {
    var x = 0f
    var isVisible = false
    var y = 0f
    var scaleX = 1f
    var scaleY = 1f
}
