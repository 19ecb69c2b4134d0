package app.reflect

import java.lang.annotation.Annotation

/**
 * An element that carries annotations.
 */
interface Annotated {
    /**
     * Returns the list of annotations of this element.
     */
    val annotations: List<Annotation>
}
