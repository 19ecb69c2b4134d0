/*
 * Holds a non-null File as an opaque resource. It reports a fixed size of 1 and does nothing when
 * recycled.
 */
package app.file;

import java.io.File;
import java.util.Objects;

import w2.j_2;

public class FileData implements j_2 {

    public final Object data;

    public FileData(File data) {
        // A null file fails here at construction, so get never returns null.
        Objects.requireNonNull(data, "Data must not be null");
        this.data = data;
    }

    @Override
    public final Object get() {
        return this.data;
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public void recycle() {
    }

}
