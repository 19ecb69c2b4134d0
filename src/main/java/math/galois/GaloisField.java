/*
 * Arithmetic on integers modulo 929. Multiplication and inversion go through exp and log tables
 * that the constructor builds from a generator, while addition and subtraction reduce directly.
 * monomial builds polynomial objects over the field.
 */
package math.galois;

import app.json.PolyPathSession;

public final class GaloisField {

    public static final GaloisField DEFAULT = new GaloisField(929, 3);

    public final int[] expTable;
    public final int[] logTable;
    public final PolyPathSession zero;
    public final PolyPathSession one;

    public GaloisField(int size, int generator) {
        this.expTable = new int[size];
        this.logTable = new int[size];
        int x = 1;
        for (int i = 0; i < size; i++) {
            expTable[i] = x;
            // With the default generator 3 the table runs 1, 3, 9, 27, 81, 243, 729, then 2187 %
            // 929 = 329.
            x = (x * generator) % size;
        }
        for (int i = 0; i < size - 1; i++) {
            logTable[expTable[i]] = i;
        }
        // logTable[0] == 0 but this should never be used
        zero = new PolyPathSession(this, new int[] {0});
        one = new PolyPathSession(this, new int[] {1});
    }

    /**
     * @return monomial representing coefficient * x^degree
     */
    public PolyPathSession monomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return zero;
        }
        // For degree 2 and coefficient 5 the array is {5, 0, 0}.
        int[] coefficients = new int[degree + 1];
        coefficients[0] = coefficient;
        return new PolyPathSession(this, coefficients);
    }

    public int add(int a, int b) {
        return (a + b) % 929;
    }

    public int subtract(int a, int b) {
        return (a + 929 - b) % 929;
    }

    public int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // Adds logs modulo 928, e.g. 3 * 9 gives expTable[(1 + 2) % 928] = expTable[3] = 27.
        return expTable[(logTable[a] + logTable[b]) % (929 - 1)];
    }

    public int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        // Uses log(1/a) = 928 - log a, so the logs of a and its inverse sum to 928, which is 0
        // modulo 928.
        return expTable[929 - logTable[a] - 1];
    }
}
