/*
 * Holds a reference to the shared default 929-element field.
 */
package math.galois;

public final class GaloisFieldHolder {

    public final GaloisField field;

    public GaloisFieldHolder() {
        this.field = GaloisField.DEFAULT;
    }
}
