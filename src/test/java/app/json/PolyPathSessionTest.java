package app.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import math.galois.GaloisField;

import org.junit.Test;

/** The polynomial role of PolyPathSession over GaloisField (modulus 929), as the barcode encoder uses it. */
public class PolyPathSessionTest {

    private final GaloisField field = GaloisField.DEFAULT;

    private PolyPathSession poly(int... coefficients) {
        return new PolyPathSession(field, coefficients);
    }

    @Test
    public void multipliesAndEvaluatesOverTheField() {
        // (x + 3)(x + 5) = x^2 + 8x + 15
        PolyPathSession product = poly(1, 3).multiply(poly(1, 5));
        assertEquals(2, product.degree());
        assertEquals(8, product.getCoefficient(1));
        assertEquals(15, product.getCoefficient(0));
        assertEquals(35, product.evaluate(2));
        assertEquals(15, product.evaluate(0));
        // x = 1 sums the coefficients modulo 929
        assertEquals(71, poly(500, 500).evaluate(1));
    }

    @Test
    public void stripsLeadingZeros() {
        PolyPathSession p = poly(0, 0, 7);
        assertEquals(0, p.degree());
        assertEquals(7, p.getCoefficient(0));
        assertTrue(poly(0, 0, 0).isZero());
    }

    @Test
    public void subtractionWrapsModulo929() {
        PolyPathSession difference = poly(1, 0).subtract(poly(2, 0));
        assertEquals(928, difference.getCoefficient(1));
        assertEquals(poly(1, 0).toString(), difference.add(poly(2, 0)).toString());
        assertSame(field.zero, poly(4, 2).scale(0));
        assertTrue(poly(4, 2).multiply(field.zero).isZero());
    }

    @Test(expected = IllegalArgumentException.class)
    public void rejectsPolynomialsOfAnotherField() {
        poly(1, 2).add(new PolyPathSession(new GaloisField(929, 3), new int[]{1}));
    }

    @Test(expected = IllegalArgumentException.class)
    public void rejectsEmptyCoefficients() {
        poly();
    }
}
