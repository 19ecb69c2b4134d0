/*
 * Extends a detector result with the symbol's compact flag, layer count and data codeword count,
 * all set once in the constructor and exposed as final fields.
 */
package app.aztec;

import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;

public final class AztecDecodeResult extends DetectorResult {
  public final boolean compact;
  public final int layers;
  public final int dataCodewords;

  public AztecDecodeResult(BitMatrix bits, ResultPoint[] points, boolean compact, int layers, int dataCodewords) {
    super(bits, points);
    this.compact = compact;
    this.layers = layers;
    this.dataCodewords = dataCodewords;
  }
}
