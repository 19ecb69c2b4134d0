package app.transform;

import java.io.IOException;

import w2.j_2;

/**
 * Decodes a source into a resource of the given size.
 */
public interface d_2<T, Z> {

    j_2<Z> a(T source, int width, int height) throws IOException;

    String getId();
}
