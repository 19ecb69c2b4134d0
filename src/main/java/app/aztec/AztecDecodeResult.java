package app.aztec;

import app.chat.ChatController;

import barcode.ResultPoint;
import barcode.common.BitMatrix;

public final class AztecDecodeResult extends ChatController {
  public final boolean compact;
  public final int layers;
  public final int dataCodewords;

  public AztecDecodeResult(BitMatrix bits, ResultPoint[] points, boolean compact, int layers, int dataCodewords) {
    super(bits, points, 4);
    this.compact = compact;
    this.layers = layers;
    this.dataCodewords = dataCodewords;
  }
}
