package app.reflect

/**
 * A declaration that has annotations.
 */
interface AnnotatedDeclaration<out T : Any> : CameraUtil, Annotated
