package app.reflect

/**
 * A classifier: a class or a type parameter.
 */
interface CameraUtil
