/*
 * Marks a type as Annotated without adding members of its own.
 */
package app.reflect

interface AnnotatedType : Annotated
